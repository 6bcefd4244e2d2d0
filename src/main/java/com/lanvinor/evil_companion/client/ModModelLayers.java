/*
 * Declares three model layer locations that share the evil_companion:player_boss id and differ
 * only by layer name (main, inner_armor, outer_armor), and registers a mesh builder for each
 * during the layer-definitions event. PlayerBossRenderer later bakes its body and armor models
 * from these same locations, so a name registered here must match the one it looks up.
 */
package com.lanvinor.evil_companion.client;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.event.EntityRenderersEvent;

public final class ModModelLayers {
    /**
     * Public static locations are read by the renderer in this package, so the three
     * location-to-builder pairs must all be registered before any renderer is constructed.
     */
    static final ModelLayerLocation PLAYER_BOSS = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("evil_companion", "player_boss"), "main");
    static final ModelLayerLocation PLAYER_BOSS_INNER_ARMOR = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("evil_companion", "player_boss"), "inner_armor");
    static final ModelLayerLocation PLAYER_BOSS_OUTER_ARMOR = new ModelLayerLocation(
            ResourceLocation.fromNamespaceAndPath("evil_companion", "player_boss"), "outer_armor");

    private ModModelLayers() {
    }

    /**
     * Call from the layer-definitions registration event; each location is paired with a method
     * reference rather than a built mesh.
     */
    public static void register(EntityRenderersEvent.RegisterLayerDefinitions event) {
        event.registerLayerDefinition(PLAYER_BOSS, ModModelLayers::playerBossLayer);
        event.registerLayerDefinition(PLAYER_BOSS_INNER_ARMOR, ModModelLayers::playerBossInnerArmorLayer);
        event.registerLayerDefinition(PLAYER_BOSS_OUTER_ARMOR, ModModelLayers::playerBossOuterArmorLayer);
    }

    private static LayerDefinition playerBossLayer() {
        // The body layer uses the non-slim player mesh with no cube deformation.
        return LayerDefinition.m_171565_(
                PlayerModel.m_170825_(CubeDeformation.f_171458_, false),
                64,
                64
        );
    }

    /**
     * Inner armor inflates the humanoid cubes by 0.5 and outer armor by 1.0, so the outer shell
     * sits further from the body than the inner one.
     */
    private static LayerDefinition playerBossInnerArmorLayer() {
        return LayerDefinition.m_171565_(
                HumanoidModel.m_170681_(new CubeDeformation(0.5F), 0.0F),
                64,
                32
        );
    }

    private static LayerDefinition playerBossOuterArmorLayer() {
        return LayerDefinition.m_171565_(
                HumanoidModel.m_170681_(new CubeDeformation(1.0F), 0.0F),
                64,
                32
        );
    }
}

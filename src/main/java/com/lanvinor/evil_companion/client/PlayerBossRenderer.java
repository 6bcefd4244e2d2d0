/*
 * Chooses the skin texture for each PlayerBoss and attaches an armor layer built from the inner
 * and outer armor layers. Texture choice runs in three tiers: a per-entity path for the entity's
 * current mood, then a pair of paths read from config, then a default player skin. The config pair
 * is parsed once into static caches and checked for existence once, shared by every renderer
 * instance until resetTextureCache clears them.
 */
package com.lanvinor.evil_companion.client;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerBossRenderer extends HumanoidMobRenderer<PlayerBoss, PlayerBossModel> {
    private static final ResourceLocation DEFAULT_NORMAL_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "evil_companion", "textures/entity/player_boss_normal.png");
    private static final ResourceLocation DEFAULT_HOSTILE_TEXTURE = ResourceLocation.fromNamespaceAndPath(
            "evil_companion", "textures/entity/player_boss_evil.png");
    
    /**
     * Static caches; an unchecked flag or null texture means the next lookup recomputes it from
     * config.
     */
    private static boolean customTexturesChecked = false;
    private static boolean customTexturesAvailable = false;
    private static ResourceLocation cachedNormalTexture = null;
    private static ResourceLocation cachedHostileTexture = null;

    public PlayerBossRenderer(EntityRendererProvider.Context context) {
        // The body uses the non-slim player mesh with a 0.5 shadow radius, and the armor layer
        // gets the two armor meshes from ModModelLayers.
        super(context, new PlayerBossModel(context.m_174023_(ModModelLayers.PLAYER_BOSS), false), 0.5F);
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModModelLayers.PLAYER_BOSS_INNER_ARMOR)),
                new HumanoidModel<>(context.m_174023_(ModModelLayers.PLAYER_BOSS_OUTER_ARMOR)), context.m_266367_()));
    }

    @Override 
    public ResourceLocation m_5478_(@Nonnull PlayerBoss entity) {
        // First, try to use per-entity custom texture (highest priority)
        if (entity.isHostile()) {
            String customHostile = entity.getCustomHostileTexture();
            // A blank string or the literal default counts as unset; a per-entity path is parsed
            // and checked against loaded resources on every call, never cached, so an unusable one
            // falls through each time.
            if (customHostile != null && !customHostile.trim().isEmpty() && !customHostile.equals("default")) {
                try {
                    ResourceLocation customLoc = ResourceLocation.parse(customHostile);
                    if (resourceExists(customLoc)) {
                        return customLoc;
                    }
                } catch (Exception ignored) {
                    // Invalid path, fall through to default
                }
            }
        } else {
            String customNormal = entity.getCustomNormalTexture();
            if (customNormal != null && !customNormal.trim().isEmpty() && !customNormal.equals("default")) {
                try {
                    ResourceLocation customLoc = ResourceLocation.parse(customNormal);
                    if (resourceExists(customLoc)) {
                        return customLoc;
                    }
                } catch (Exception ignored) {
                    // Invalid path, fall through to default
                }
            }
        }
        
        // Fall back to config-based custom texture paths or default mod paths
        if (hasCustomTextures()) {
            // Reached only when the per-entity path was unset or unusable; the mood is read again
            // here to pick between the two cached config textures.
            return entity.isHostile() ? getHostileTexture() : getNormalTexture();
        }
        
        // Final fallback to vanilla player skin
        return DefaultPlayerSkin.m_118627_(entity.m_20148_());
    }
    
    /**
     * Parses the config path once and caches it; a blank value, default or parse failure yields
     * the bundled texture. A path that parses but names no file is still cached and is rejected
     * later by hasCustomTextures.
     */
    private static ResourceLocation getNormalTexture() {
        if (cachedNormalTexture == null) {
            String configPath = EvilCompanionConfig.NORMAL_TEXTURE_PATH.get();
            if (configPath != null && !configPath.equals("default") && !configPath.trim().isEmpty()) {
                try {
                    cachedNormalTexture = ResourceLocation.parse(configPath);
                } catch (Exception e) {
                    // Invalid path, use default
                    cachedNormalTexture = DEFAULT_NORMAL_TEXTURE;
                }
            } else {
                cachedNormalTexture = DEFAULT_NORMAL_TEXTURE;
            }
        }
        return cachedNormalTexture;
    }
    
    /**
     * Same rules as getNormalTexture, applied to the hostile config path and its own cache.
     */
    private static ResourceLocation getHostileTexture() {
        if (cachedHostileTexture == null) {
            String configPath = EvilCompanionConfig.HOSTILE_TEXTURE_PATH.get();
            if (configPath != null && !configPath.equals("default") && !configPath.trim().isEmpty()) {
                try {
                    cachedHostileTexture = ResourceLocation.parse(configPath);
                } catch (Exception e) {
                    // Invalid path, use default
                    cachedHostileTexture = DEFAULT_HOSTILE_TEXTURE;
                }
            } else {
                cachedHostileTexture = DEFAULT_HOSTILE_TEXTURE;
            }
        }
        return cachedHostileTexture;
    }
    
    /**
     * Both textures must exist: if only the normal file is present, neither is used and every
     * entity gets the player-skin fallback. The result is stored even when false, so a check made
     * while resources are unavailable stays false until resetTextureCache runs.
     */
    private static boolean hasCustomTextures() {
        if (!customTexturesChecked) {
            ResourceLocation normalTex = getNormalTexture();
            ResourceLocation hostileTex = getHostileTexture();
            
            // Check if both texture files exist
            customTexturesAvailable = resourceExists(normalTex) && resourceExists(hostileTex);
            
            customTexturesChecked = true;
        }
        return customTexturesAvailable;
    }
    
    /**
     * A missing client instance or any exception from the resource manager counts as the resource
     * not existing.
     */
    private static boolean resourceExists(ResourceLocation location) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft == null) {
            return false;
        }
        try {
            return minecraft.m_91098_().m_213713_(location).isPresent();
        } catch (Exception e) {
            return false;
        }
    }
    
    // Method to reset texture cache
    public static void resetTextureCache() {
        // Clearing all four fields makes the next lookup re-read both config paths and re-test
        // their files.
        customTexturesChecked = false;
        customTexturesAvailable = false;
        cachedNormalTexture = null;
        cachedHostileTexture = null;
    }
}

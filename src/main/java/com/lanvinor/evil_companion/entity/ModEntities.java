/*
 * Registers one mob type under the "evil_companion" namespace through a deferred register, and
 * attaches that type's attributes when the mod event bus asks for them. The register supplier
 * builds the type lazily, so PLAYER_BOSS.get() only resolves after entity registration has run.
 * The attribute event is handled after that, so registerAttributes can read it there.
 */
package com.lanvinor.evil_companion.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(modid = "evil_companion", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModEntities {

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "evil_companion");

    public static final RegistryObject<EntityType<PlayerBoss>> PLAYER_BOSS = ENTITY_TYPES.register("player_boss",
            () -> constructEntityType(PlayerBoss::new, MobCategory.MONSTER, 0.6f, 1.8f,
                    ResourceLocation.fromNamespaceAndPath("evil_companion", "player_boss")));

    @SubscribeEvent
    public static void registerAttributes(EntityAttributeCreationEvent event) {
        // Finishes the attribute builder from PlayerBoss.createAttributes() and binds the result
        // to the registered type, so new bosses spawn with those base attributes.
        event.put(PLAYER_BOSS.get(), PlayerBoss.createAttributes().m_22265_());
    }

    private static <T extends Entity> EntityType<T> constructEntityType(EntityType.EntityFactory<T> factory, MobCategory category,
                                                                         float width, float height, ResourceLocation id) {
        // Sets the hitbox to width by height (0.6 by 1.8 for the boss) and builds with the full id
        // string, e.g. "evil_companion:player_boss".
        return EntityType.Builder.m_20704_(factory, category).m_20699_(width, height).m_20712_(id.toString());
    }
}

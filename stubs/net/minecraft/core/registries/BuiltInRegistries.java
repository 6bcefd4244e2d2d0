// Stand-in for Minecraft's BuiltInRegistries: the registries the mod and the stand-in look values up in.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

/**
 * These registries start empty, unlike the game's, which hold every vanilla entry after bootstrap.
 */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new Registry<>("block");
    public static final Registry<Item> ITEM = new Registry<>("item");
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>("entity_type");
    public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>("sound_event");
    /** ENCHANTMENT */
    public static final Registry<Enchantment> f_256876_ = new Registry<>("enchantment");

    private BuiltInRegistries() {
    }
}

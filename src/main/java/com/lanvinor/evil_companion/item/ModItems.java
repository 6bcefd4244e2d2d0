/*
 * Declares four tonic items on the shared EvilCompanion.ITEMS register, all built from one
 * property set. They differ only in truce length and in whether the boss becomes immune.
 */
package com.lanvinor.evil_companion.item;

import com.lanvinor.evil_companion.EvilCompanion;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {

    private static final int TICKS_PER_SECOND = 20;
    /**
     * Food data with no nutrition and no saturation, so drinking a tonic only has the truce
     * effect.
     */
    private static final FoodProperties TRUCE_TONIC_FOOD = new FoodProperties.Builder()
            .m_38760_(0)
            .m_38758_(0f)
            .m_38765_()
            .m_38767_();

    private static Item.Properties tonicProperties() {
        // Stacks up to 16, leaves the same bottle item as a crafting remainder, and carries the
        // food data above.
        return new Item.Properties().m_41487_(16).m_41495_(Items.f_42590_).m_41489_(TRUCE_TONIC_FOOD);
    }

    /**
     * 30 seconds = 600 ticks, with the boss immune to attacks.
     */
    public static final RegistryObject<Item> BOSS_TRUCE_TONIC_SIMPLE = EvilCompanion.ITEMS.register(
            "boss_truce_tonic_simple",
            () -> new BossTruceTonicItem(tonicProperties(), 30 * TICKS_PER_SECOND, true));

    /**
     * 45 seconds = 900 ticks, with the boss immune.
     */
    public static final RegistryObject<Item> BOSS_TRUCE_TONIC = EvilCompanion.ITEMS.register(
            "boss_truce_tonic",
            () -> new BossTruceTonicItem(tonicProperties(), 45 * TICKS_PER_SECOND, true));

    /**
     * 90 seconds = 1800 ticks, with the boss immune.
     */
    public static final RegistryObject<Item> BOSS_TRUCE_TONIC_POTENT = EvilCompanion.ITEMS.register(
            "boss_truce_tonic_potent",
            () -> new BossTruceTonicItem(tonicProperties(), 90 * TICKS_PER_SECOND, true));

    /**
     * 60 seconds = 1200 ticks. This is the only tonic that leaves the boss open to attacks.
     */
    public static final RegistryObject<Item> BOSS_TREATY_ELIXIR = EvilCompanion.ITEMS.register(
            "boss_treaty_elixir",
            () -> new BossTruceTonicItem(tonicProperties(), 60 * TICKS_PER_SECOND, false));

    private ModItems() {
    }

    /**
     * Calling this loads the class, which runs the static register calls above before the register
     * is processed.
     */
    public static void register() {
        // Registration handled via DeferredRegister + RegistryObject
    }
}

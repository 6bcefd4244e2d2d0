// Stand-in for Minecraft's ArmorItem: armour for one slot; using it puts it on.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final EquipmentSlot slot;
    private final int defense;

    public ArmorItem(Properties properties, EquipmentSlot slot, int defense) {
        super(properties);
        this.slot = slot;
        this.defense = defense;
    }

    public int getDefense() {
        return defense;
    }

    /** Swaps the stack in hand with what is worn in this armour slot. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        ItemStack worn = player.m_6844_(slot);
        player.m_8061_(slot, held.m_41777_());
        player.m_21008_(hand, worn.m_41777_());
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }
}

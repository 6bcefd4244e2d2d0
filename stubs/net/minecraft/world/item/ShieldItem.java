// Stand-in for Minecraft's ShieldItem: raised while used, for as long as it is held up.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShieldItem extends Item {
    public ShieldItem(Properties properties) {
        // Minecraft's ShieldItem constructor also registers a dispenser behaviour; this one only
        // passes the properties on.
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }

    @Override
    public int m_8105_(ItemStack stack) {
        return 72000;
    }

    @Override
    public UseAnim m_6164_(ItemStack stack) {
        return UseAnim.BLOCK;
    }
}

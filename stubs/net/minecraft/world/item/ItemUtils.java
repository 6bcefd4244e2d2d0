// Stand-in for Minecraft's ItemUtils.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class ItemUtils {
    private ItemUtils() {
    }

    /** startUsingInstantly: the player starts using the item in that hand */
    public static InteractionResultHolder<ItemStack> m_150959_(Level level, Player player, InteractionHand hand) {
        player.m_6672_(hand);
        return InteractionResultHolder.consume(player.getItemInHand(hand));
    }
}

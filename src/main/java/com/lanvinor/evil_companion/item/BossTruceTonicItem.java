/*
 * A drinkable item that, when a player finishes drinking it on the server, asks BossSpawnManager
 * for a timed truce with the boss and leaves a bottle behind. Each instance carries its own truce
 * length and boss-immunity flag. These values feed both the truce request and the tooltip.
 */
package com.lanvinor.evil_companion.item;

import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public class BossTruceTonicItem extends Item {

    private final int truceDurationTicks;
    private final boolean bossImmuneToAttacks;

    public BossTruceTonicItem(Properties properties, int truceDurationTicks, boolean bossImmuneToAttacks) {
        super(properties);
        // Clamps the truce length to at least one tick, so zero or negative values become 1.
        this.truceDurationTicks = Math.max(1, truceDurationTicks);
        this.bossImmuneToAttacks = bossImmuneToAttacks;
    }

    @Override
    public ItemStack m_5922_(@Nonnull ItemStack stack, @Nonnull Level level, @Nonnull LivingEntity entity) {
        // The parent call applies the food effect and shrinks the stack before the truce and the
        // bottle are handled.
        ItemStack result = super.m_5922_(stack, level, entity);

        if (!level.m_5776_() && entity instanceof ServerPlayer serverPlayer) {
            BossSpawnManager.getInstance()
                    .grantTemporaryTruce(serverPlayer, truceDurationTicks, bossImmuneToAttacks);
        }

        // Creative-mode players keep their stack and get no bottle.
        if (entity instanceof Player player && !player.m_150110_().f_35937_) {
            // If the last tonic was drunk, the empty stack is replaced in hand by the bottle.
            // Otherwise the bottle goes to the inventory, or is dropped if the inventory is full.
            if (result.m_41619_()) {
                return new ItemStack(Items.f_42590_);
            }

            ItemStack bottle = new ItemStack(Items.f_42590_);
            if (!player.m_150109_().m_36054_(bottle)) {
                player.m_36176_(bottle, false);
            }
        }

        return result;
    }

    @Override
    public int m_8105_(@Nonnull ItemStack stack) {
        // Drinking takes 32 ticks.
        return 32;
    }

    @Override
    public UseAnim m_6164_(@Nonnull ItemStack stack) {
        return UseAnim.DRINK;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(@Nonnull Level level, @Nonnull Player player, @Nonnull InteractionHand hand) {
        // Starts the drinking use right away. The effect only lands when the use finishes in the
        // method above.
        return ItemUtils.m_150959_(level, player, hand);
    }

    @Override
    public void m_7373_(@Nonnull ItemStack stack, @Nullable Level level, @Nonnull List<Component> tooltip, @Nonnull TooltipFlag flag) {
        // Rounds up to whole seconds. For example, 900 ticks gives 45, and 30 ticks (1.5) gives 2.
        int seconds = Mth.m_14167_(truceDurationTicks / 20f);

        tooltip.add(Component.m_237110_("tooltip.evil_companion.truce_duration", seconds)
                .m_130940_(ChatFormatting.GRAY));

        tooltip.add(Component.m_237115_(bossImmuneToAttacks
                        ? "tooltip.evil_companion.truce_attack_blocked"
                        : "tooltip.evil_companion.truce_attack_allowed")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}

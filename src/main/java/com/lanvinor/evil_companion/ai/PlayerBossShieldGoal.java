package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.Items;

public class PlayerBossShieldGoal extends Goal {
    private final PlayerBoss boss;
    private int blockingTime;
    private int cooldownTime;

    /**
     * Set on every stop. It counts down only while the start check is polled, by one per call.
     */
    private static final int MIN_COOLDOWN = 100; // 5 seconds
    private static final int MAX_BLOCK_TIME = 60; // 3 seconds

    public PlayerBossShieldGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.LOOK, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Check cooldown
        if (this.cooldownTime > 0) {
            this.cooldownTime--;
            return false;
        }

        // Only block if has a target and shield
        LivingEntity target = this.boss.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }

        // Check if boss has a shield
        if (!this.boss.m_21055_(Items.f_42740_)) {
            return false;
        }

        // Block when health at or below 80%
        float healthPercent = this.boss.m_21223_() / this.boss.m_21233_();
        if (healthPercent > 0.8F) {
            return false;
        }

        // Block when close to target (melee range)
        double distanceSq = this.boss.m_20280_(target);
        // 16 is 4 squared: blocking starts within 4 blocks but continues up to 5 (25), so small
        // steps don't end it at once.
        return distanceSq < 16.0D && target.m_142582_(this.boss);
    }

    @Override
    public void m_8056_() {
        this.boss.m_6672_(InteractionHand.OFF_HAND); // Block with offhand shield
        this.boss.m_20260_(true); // Set blocking state
        this.blockingTime = 0;
    }

    @Override
    public void m_8041_() {
        this.boss.m_5810_(); // Stop using item
        this.boss.m_20260_(false);
        this.cooldownTime = MIN_COOLDOWN;
    }

    @Override
    public boolean m_8045_() {
        // blockingTime grows by one per tick, so a block lasts at most 60 ticks before stop sets
        // the cooldown.
        if (this.blockingTime >= MAX_BLOCK_TIME) {
            return false;
        }

        LivingEntity target = this.boss.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }

        // Stop blocking if target is too far
        double distanceSq = this.boss.m_20280_(target);
        if (distanceSq > 25.0D) {
            return false;
        }

        return true;
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        this.blockingTime++;

        // Look at target while blocking
        LivingEntity target = this.boss.m_5448_();
        if (target != null) {
            this.boss.m_21563_().m_148051_(target);
            this.boss.m_21573_().m_26573_(); // Stop moving
        }
    }

    @Override
    public boolean m_183429_() {
        return true;
    }
}

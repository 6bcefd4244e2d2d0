package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;

public class PlayerBossRetaliationGoal extends HurtByTargetGoal {
    private final PlayerBoss boss;
    /**
     * Reset on every start, so a calm boss strikes at most once per activation.
     */
    private boolean hasRetaliated = false;
    private int retaliationStartTime = 0;

    public PlayerBossRetaliationGoal(PlayerBoss mob, Class<?>... toIgnoreDamage) {
        super(mob, toIgnoreDamage);
        this.boss = mob;
    }

    @Override
    public boolean m_8036_() {
        // Only target if we've been attacked
        if (!super.m_8036_()) {
            return false;
        }

        LivingEntity attacker = this.f_26135_.m_21188_();
        if (attacker == null) {
            return false;
        }

        return true;
    }

    @Override
    public void m_8056_() {
        super.m_8056_();
        this.hasRetaliated = false;
        this.retaliationStartTime = this.f_26135_.f_19797_;
    }

    @Override
    public boolean m_8045_() {
        // Check if boss should continue targeting
        if (!this.boss.isHostile() && !this.boss.isAngry()) {
            // The limits below apply only to a calm boss; a hostile or angry boss keeps the
            // superclass rule.
            LivingEntity target = this.f_26135_.m_5448_();
            // Non-player targets are pursued normally
            if (target != null && !(target instanceof Player)) {
                return super.m_8045_();
            }
            // If we've already retaliated once, stop
            if (this.hasRetaliated) {
                return false;
            }
            // Give a short window to retaliate (3 seconds)
            if (this.f_26135_.f_19797_ - this.retaliationStartTime > 60) {
                return false;
            }
        }
        return super.m_8045_();
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        
        // Mark that we've retaliated if we're actively attacking
        if (!this.boss.isHostile() && !this.boss.isAngry() && !this.hasRetaliated) {
            LivingEntity target = this.f_26135_.m_5448_();
            // Counts once the target is the entity last hurt since this activation started, so
            // older contact does not use up the single strike.
            if (target != null && this.f_26135_.m_21214_() == target && 
                this.f_26135_.m_21215_() >= this.retaliationStartTime) {
                this.hasRetaliated = true;
            }
        }
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // If not in hostile mode, clear aggressive behavior after retaliation
        if (!this.boss.isHostile() && !this.boss.isAngry()) {
            LivingEntity target = this.f_26135_.m_5448_();
            // Only player targets are dropped; a non-player target is left in place.
            if (target instanceof Player) {
                this.f_26135_.m_6710_(null);
            }
        }
    }
}

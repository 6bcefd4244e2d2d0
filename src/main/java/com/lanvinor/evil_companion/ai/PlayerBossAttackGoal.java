/*
 * Melee goal for PlayerBoss that drives attack timing with its own cooldown and combo count. Each
 * tick, m_8037_ runs the parent logic, may trigger a shadow dash, then counts attackCooldown down.
 * m_6739_ strikes only within reach and at zero cooldown, reports the combo step to the boss, and
 * schedules the next window. Stopping resets both counters.
 */
package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import javax.annotation.Nonnull;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;

public class PlayerBossAttackGoal extends MeleeAttackGoal {
    private static final int MAX_COMBO = 3;

    private final PlayerBoss boss;
    private int attackCooldown;
    private int comboCounter;

    public PlayerBossAttackGoal(PlayerBoss mob, double speedModifier) {
        super(mob, speedModifier, false);
        this.boss = mob;
    }

    @Override
    public boolean m_8036_() {
        // Only the combination of not hostile and no target blocks the goal; a non-hostile boss
        // that has a target still fights.
        if (!this.boss.isHostile() && this.boss.m_5448_() == null) {
            return false;
        }
        return super.m_8036_();
    }

    @Override
    public boolean m_8045_() {
        if (!this.boss.isHostile() && this.boss.m_5448_() == null) {
            return false;
        }
        return super.m_8045_();
    }

    @Override
    protected void m_6739_(@Nonnull LivingEntity target, double distanceToTargetSqr) {
        double reachSqr = m_6639_(target);
        if (distanceToTargetSqr <= reachSqr && this.attackCooldown <= 0) {
            super.m_25563_();
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(target);
            this.comboCounter++;
            this.boss.onAttackCombo(target, this.comboCounter);
            this.scheduleNextAttackWindow();
        }
    }

    /**
     * These overrides report this goal's own cooldown, so parent logic that reads them sees
     * attackCooldown rather than its own timer.
     */
    @Override
    protected boolean m_25564_() {
        return this.attackCooldown <= 0;
    }

    @Override
    protected int m_25565_() {
        return this.attackCooldown;
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        this.maybePerformShadowDash();
        if (this.attackCooldown > 0) {
            this.attackCooldown--;
        }
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        this.attackCooldown = 0;
        this.comboCounter = 0;
    }

    private void scheduleNextAttackWindow() {
        // Example: level 3 gives max(17, 5) = 17 ticks. At level 5, hits one and two (comboCounter
        // below 3) get max(15 / 2, 2) = 7, while the third falls to the else branch, which waits
        // 15 and resets the combo. Level 15 and above floor at 5. Each value passes through
        // m_183277_.
        int baseTicks = Math.max(20 - this.boss.getBossLevel(), 5);
        if (this.boss.getBossLevel() >= 5 && this.comboCounter < MAX_COMBO) {
            int comboTicks = Math.max(baseTicks / 2, 2);
            this.attackCooldown = m_183277_(comboTicks);
        } else {
            this.attackCooldown = m_183277_(baseTicks);
            this.comboCounter = 0;
        }
    }

    private void maybePerformShadowDash() {
        if (this.boss.getBossLevel() < 8 || this.attackCooldown > 0) {
            return;
        }
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) {
            return;
        }
        double distanceSqr = f_25540_.m_20280_(target);
        // A dash needs level 8 or more, zero cooldown and a target 4 to 14 blocks away (16 to 196
        // squared). It is rolled only on every 20th tick, with a 35% chance.
        if (distanceSqr < 16 || distanceSqr > 196) {
            return;
        }
        if (f_25540_.f_19797_ % 20 == 0 && this.boss.m_217043_().m_188501_() < 0.35F) {
            this.boss.shadowStepBehind(target, 0.6F);
        }
    }
}

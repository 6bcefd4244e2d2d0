// Stand-in for Minecraft's MeleeAttackGoal: chases the target and hits it when in reach and off cooldown.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.player.Player;

public class MeleeAttackGoal extends Goal {
    /** mob */
    protected final PathfinderMob f_25540_;
    private final double speedModifier;
    private final boolean followingTargetEvenIfNotSeen;
    private int ticksUntilNextPathRecalculation;
    private int ticksUntilNextAttack;
    private long lastCanUseCheck = -20;
    private double pathedTargetX;
    private double pathedTargetY;
    private double pathedTargetZ;

    public MeleeAttackGoal(PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
        this.f_25540_ = mob;
        this.speedModifier = speedModifier;
        this.followingTargetEvenIfNotSeen = followingTargetEvenIfNotSeen;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /** At most one check every 20 ticks: a living target (straight paths can always be made here). */
    @Override
    public boolean m_8036_() {
        long gameTime = f_25540_.m_9236_().m_46467_();
        if (gameTime - lastCanUseCheck < 20L) {
            return false;
        }
        lastCanUseCheck = gameTime;
        LivingEntity target = f_25540_.m_5448_();
        return target != null && target.m_6084_();
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null || !target.m_6084_()) {
            return false;
        }
        if (!followingTargetEvenIfNotSeen) {
            return !f_25540_.m_21573_().m_26571_();
        }
        // Minecraft also ends the chase here once the target stands outside the mob's restriction
        // area; that check is not made.
        return !(target instanceof Player player) || !player.m_5833_() && !player.m_150110_().f_35937_;
    }

    @Override
    public void m_8056_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target != null) {
            f_25540_.m_21573_().m_5624_(target, speedModifier);
        }
        f_25540_.setAggressive(true);
        ticksUntilNextPathRecalculation = 0;
        ticksUntilNextAttack = 0;
    }

    @Override
    public void m_8041_() {
        // Minecraft's stop also clears the mob's target when it is a creative or spectator player;
        // here the target is kept.
        f_25540_.setAggressive(false);
        f_25540_.m_21573_().m_26573_();
    }

    @Override
    public boolean m_183429_() {
        return true;
    }

    @Override
    public void m_8037_() {
        LivingEntity target = f_25540_.m_5448_();
        if (target == null) {
            return;
        }
        f_25540_.m_21563_().m_24960_(target, 30.0F, 30.0F);
        double distanceSqr = f_25540_.m_20280_(target);
        ticksUntilNextPathRecalculation = Math.max(ticksUntilNextPathRecalculation - 1, 0);
        if ((followingTargetEvenIfNotSeen || f_25540_.m_142582_(target)) && ticksUntilNextPathRecalculation <= 0
                && (target.m_20275_(pathedTargetX, pathedTargetY, pathedTargetZ) >= 1.0 || f_25540_.m_217043_().m_188501_() < 0.05F)) {
            pathedTargetX = target.m_20185_();
            pathedTargetY = target.m_20186_();
            pathedTargetZ = target.m_20189_();
            // Minecraft adds 10 more ticks beyond 1024 squared distance and 5 beyond 256; no such
            // distance penalty applies here.
            ticksUntilNextPathRecalculation = 4 + f_25540_.m_217043_().m_188503_(7);
            if (!f_25540_.m_21573_().m_5624_(target, speedModifier)) {
                ticksUntilNextPathRecalculation += 15;
            }
            ticksUntilNextPathRecalculation = m_183277_(ticksUntilNextPathRecalculation);
        }
        ticksUntilNextAttack = Math.max(ticksUntilNextAttack - 1, 0);
        m_6739_(target, distanceSqr);
    }

    /** checkAndPerformAttack */
    protected void m_6739_(LivingEntity target, double distanceSqr) {
        if (distanceSqr <= m_6639_(target) && m_25564_()) {
            m_25563_();
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(target);
        }
    }

    /** resetAttackCooldown */
    protected void m_25563_() {
        ticksUntilNextAttack = m_183277_(20);
    }

    /** isTimeToAttack */
    protected boolean m_25564_() {
        return ticksUntilNextAttack <= 0;
    }

    /** getTicksUntilNextAttack */
    protected int m_25565_() {
        return ticksUntilNextAttack;
    }

    /** getAttackReachSqr */
    protected double m_6639_(LivingEntity target) {
        return f_25540_.getBbWidth() * 2.0F * f_25540_.getBbWidth() * 2.0F + target.getBbWidth();
    }
}

// Stand-in for Minecraft's TargetGoal: keeps a target while it lives and stays within follow range.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    /** mob */
    protected final Mob f_26135_;
    protected final boolean mustSee;
    protected LivingEntity targetMob;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
    }

    @Override
    public boolean m_8045_() {
        LivingEntity target = f_26135_.m_5448_();
        if (target == null) {
            target = targetMob;
        }
        // Minecraft also drops a target on the mob's own team or an invulnerable player; neither
        // check is made here.
        if (target == null || !target.m_6084_() || !f_26135_.m_6779_(target)) {
            return false;
        }
        double range = getFollowDistance();
        if (f_26135_.m_20280_(target) > range * range) {
            return false;
        }
        if (mustSee) {
            if (f_26135_.m_142582_(target)) {
                unseenTicks = 0;
            } else if (++unseenTicks > m_183277_(60)) {
                return false;
            }
        }
        f_26135_.m_6710_(target);
        return true;
    }

    protected double getFollowDistance() {
        return f_26135_.getAttributeValue(Attributes.f_22277_);
    }

    @Override
    public void m_8056_() {
        unseenTicks = 0;
    }

    @Override
    public void m_8041_() {
        f_26135_.m_6710_(null);
        targetMob = null;
    }

    /** A living target the mob may attack, not a spectator or creative player. */
    protected boolean canAttack(LivingEntity target) {
        // Minecraft also tests the restriction area and, with mustReach, a path; only these tests
        // run here.
        if (target == null || target == f_26135_ || !target.m_6084_() || !f_26135_.m_6779_(target)) {
            return false;
        }
        return !(target instanceof Player player) || !player.m_5833_() && !player.m_150110_().f_35937_;
    }
}

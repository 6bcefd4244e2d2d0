// Stand-in for Minecraft's HurtByTargetGoal: targets whatever last hurt the mob.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] toIgnoreDamage;
    private int timestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
        super(mob, true);
        this.toIgnoreDamage = toIgnoreDamage;
        this.m_7021_(EnumSet.of(Flag.TARGET));
    }

    /** A new hit, by something not ignored, that the mob may attack. */
    @Override
    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (f_26135_.getLastHurtByMobTimestamp() == timestamp || attacker == null) {
            return false;
        }
        for (Class<?> ignored : toIgnoreDamage) {
            if (ignored.isInstance(attacker)) {
                return false;
            }
        }
        return canAttack(attacker);
    }

    @Override
    public void m_8056_() {
        // Minecraft's start also sets a 300-tick unseen memory and may alert nearby mobs of the
        // same type; neither happens here.
        f_26135_.m_6710_(f_26135_.m_21188_());
        targetMob = f_26135_.m_5448_();
        timestamp = f_26135_.getLastHurtByMobTimestamp();
        super.m_8056_();
    }
}

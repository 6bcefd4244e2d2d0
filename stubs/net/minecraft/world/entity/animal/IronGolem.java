// Stand-in for Minecraft's IronGolem: hits back at what hurts it.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

public class IronGolem extends PathfinderMob {
    public IronGolem(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8099_() {
        // Minecraft's golem has more goals, including targeting monsters unprovoked.
        this.f_21345_.m_25352_(1, new MeleeAttackGoal(this, 1.0, true));
        this.f_21346_.m_25352_(2, new HurtByTargetGoal(this));
    }
}

// Stand-in for Minecraft's Animal: a passive mob that panics when hurt.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.level.Level;

public abstract class Animal extends PathfinderMob {
    protected Animal(EntityType<? extends Animal> type, Level level) {
        super(type, level);
        this.f_21364_ = 1;
    }

    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.25));
    }
}

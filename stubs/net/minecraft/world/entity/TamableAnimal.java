// Stand-in for Minecraft's TamableAnimal.
package net.minecraft.world.entity;

import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Animal {
    private boolean tame;

    protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
        super(type, level);
    }

    /** isTame */
    public boolean m_21824_() {
        // Always false, since nothing in this stub sets the field.
        return tame;
    }
}

// Stand-in for Minecraft's RandomLookAroundGoal: looks about (cosmetic here, never starts).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class RandomLookAroundGoal extends Goal {
    public RandomLookAroundGoal(Mob mob) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}

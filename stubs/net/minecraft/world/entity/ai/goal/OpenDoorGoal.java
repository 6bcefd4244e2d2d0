// Stand-in for Minecraft's OpenDoorGoal: opens doors (doors are plain blocks here, so it never starts).
package net.minecraft.world.entity.ai.goal;

import net.minecraft.world.entity.Mob;

public class OpenDoorGoal extends Goal {
    public OpenDoorGoal(Mob mob, boolean closeDoor) {
    }

    @Override
    public boolean m_8036_() {
        return false;
    }
}

// Stand-in for Minecraft's JumpControl: a jump asked for is done on the next tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl {
    private final Mob mob;
    private boolean jump;

    public JumpControl(Mob mob) {
        this.mob = mob;
    }

    /** jump */
    public void m_24901_() {
        this.jump = true;
    }

    public void tick() {
        mob.setJumping(jump);
        jump = false;
    }
}

// Stand-in for Minecraft's PanicGoal: a hurt or burning mob runs to a random spot nearby.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PanicGoal extends Goal {
    protected final PathfinderMob mob;
    protected final double speedModifier;

    public PanicGoal(PathfinderMob mob, double speedModifier) {
        this.mob = mob;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Minecraft also needs a random spot found before starting; here the goal starts without
        // one.
        return mob.m_21188_() != null || mob.m_6060_();
    }

    @Override
    public void m_8056_() {
        Vec3 pos = DefaultRandomPos.m_148403_(mob, 5, 4);
        if (pos != null) {
            mob.m_21573_().m_26519_(pos.f_82479_, pos.f_82480_, pos.f_82481_, speedModifier);
        }
    }

    @Override
    public boolean m_8045_() {
        return !mob.m_21573_().m_26571_();
    }
}

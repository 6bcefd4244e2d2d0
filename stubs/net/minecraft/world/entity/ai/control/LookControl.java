// Stand-in for Minecraft's LookControl: turns a mob's head towards a point each tick it is asked to.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl {
    protected final Mob mob;
    private Vec3 wanted;

    public LookControl(Mob mob) {
        this.mob = mob;
    }

    /** setLookAt(x, y, z) */
    public void m_24946_(double x, double y, double z) {
        this.wanted = new Vec3(x, y, z);
    }

    /** setLookAt(position) */
    public void m_24964_(Vec3 position) {
        m_24946_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** setLookAt(entity): its eyes */
    public void m_148051_(Entity entity) {
        m_24946_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_());
    }

    /** setLookAt(entity, yMaxRotSpeed, xMaxRotAngle) */
    public void m_24960_(Entity entity, float yMaxRotSpeed, float xMaxRotAngle) {
        // Both rotation limits are ignored, so the head turns fully in one tick. In the game, the
        // head turns by at most these amounts per tick.
        m_148051_(entity);
    }

    public void tick() {
        if (wanted == null) {
            // The head snaps back to the body yaw here, where the game eases it back.
            mob.setYHeadRot(mob.m_146908_());
            return;
        }
        double dx = wanted.f_82479_ - mob.m_20185_();
        double dy = wanted.f_82480_ - mob.m_20188_();
        double dz = wanted.f_82481_ - mob.m_20189_();
        double horizontal = Math.sqrt(dx * dx + dz * dz);
        if (horizontal > 1.0E-5 || Math.abs(dy) > 1.0E-5) {
            mob.setYHeadRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
            mob.setXRot((float) -Math.toDegrees(Math.atan2(dy, horizontal)));
        }
        wanted = null;
    }
}

// Stand-in for Minecraft's MoveControl: faces and walks a mob towards the point its navigation wants.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob mob;
    private boolean hasWanted;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private double speedModifier;

    public MoveControl(Mob mob) {
        this.mob = mob;
    }

    public void setWantedPosition(double x, double y, double z, double speedModifier) {
        this.wantedX = x;
        this.wantedY = y;
        this.wantedZ = z;
        this.speedModifier = speedModifier;
        this.hasWanted = true;
    }

    public void tick() {
        if (!hasWanted) {
            mob.setZza(0.0F);
            return;
        }
        hasWanted = false;
        double dx = wantedX - mob.m_20185_();
        double dz = wantedZ - mob.m_20189_();
        double dy = wantedY - mob.m_20186_();
        if (dx * dx + dz * dz < 2.5E-7) {
            mob.setZza(0.0F);
            return;
        }
        // The body snaps straight towards the point. The game turns it by at most 90 degrees a
        // tick.
        mob.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        float speed = (float) (speedModifier * mob.getAttributeValue(Attributes.f_22279_));
        mob.setSpeed(speed);
        mob.setZza(speed);
        // Uses a fixed rise of 0.6, where the game uses the mob's own step height.
        if (dy > 0.6 && dx * dx + dz * dz < Math.max(1.0F, mob.getBbWidth()) && mob.m_20096_()) {
            mob.m_21569_().m_24901_();
        }
    }
}

// Stand-in for Minecraft's ExperienceOrb: experience lying on the ground until a player touches it.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        m_6027_(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public void tick() {
        super.tick();
        // This stub only falls. Minecraft's orb also drifts toward nearby players, merges with
        // other orbs and despawns when old.
        fallAndDrag(0.03);
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        value = tag.m_128451_("Value");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Value", value);
    }
}

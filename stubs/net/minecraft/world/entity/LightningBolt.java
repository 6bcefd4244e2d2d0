// Stand-in for Minecraft's LightningBolt: on its first tick it hurts and burns what stands near, then goes.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    /** setVisualOnly */
    public void m_20874_(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void tick() {
        if (f_19797_ == 1 && !visualOnly) {
            // This stub hits only living entities and lights no fire blocks. Minecraft calls
            // thunderHit on every live entity nearby and sets blocks around the strike alight.
            for (LivingEntity struck : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(3.0))) {
                struck.m_6469_(m_269291_().lightningBolt(), 5.0F);
                struck.m_20254_(8);
            }
        }
        if (f_19797_ >= 2) {
            m_146870_();
        }
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
    }
}

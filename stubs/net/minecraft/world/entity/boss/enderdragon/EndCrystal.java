// Stand-in for Minecraft's EndCrystal: any hit destroys it with an explosion that hurts what stands near.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EndCrystal extends Entity {
    private boolean showBottom = true;

    public EndCrystal(EntityType<? extends EndCrystal> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    /** setShowBottom */
    public void m_31056_(boolean showBottom) {
        this.showBottom = showBottom;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_213877_() || m_9236_().m_5776_()) {
            return false;
        }
        m_142687_(RemovalReason.KILLED);
        // A flat 6 damage to each living entity nearby, without Minecraft's falloff or block
        // breaking; hits from the dragon also count here.
        for (LivingEntity near : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82400_(6.0))) {
            near.m_6469_(m_269291_().explosion(this), 6.0F);
        }
        return true;
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        showBottom = !tag.m_128441_("ShowBottom") || tag.m_128471_("ShowBottom");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("ShowBottom", showBottom);
    }
}

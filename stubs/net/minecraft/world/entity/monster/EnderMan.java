// Stand-in for Minecraft's EnderMan: a melee monster that fights back when hurt.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.level.Level;

public class EnderMan extends Monster implements NeutralMob {
    public EnderMan(EntityType<? extends EnderMan> type, Level level) {
        super(type, level);
    }

    /**
     * The game's Enderman has more goals than these two, such as targeting a player who stares at
     * it.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.0, false));
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this));
    }

    @Override
    public void m_21662_() {
        m_6710_(null);
        m_6703_(null);
    }
}

// Stand-in for Minecraft's Monster: a hostile pathfinding mob.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Monster extends PathfinderMob {
    protected Monster(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }

    /** createMonsterAttributes */
    public static AttributeSupplier.Builder m_33035_() {
        return Mob.createMobAttributes().add(Attributes.f_22281_);
    }

    /** isPreventingPlayerRest */
    public boolean m_6935_(Player player) {
        return true;
    }
}

// Stand-in for Minecraft's EnderDragon: a big mob that hovers where it is put; its death is what the mod listens for.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EnderDragon extends Mob {
    public EnderDragon(EntityType<? extends EnderDragon> type, Level level) {
        super(type, level);
        this.f_21364_ = 500;
    }

    /** The dragon flies: no gravity or walking. */
    @Override
    public void m_7023_(Vec3 input) {
    }
}

// Stand-in for Minecraft's Sheep: drops mutton when killed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Sheep extends Animal {
    public Sheep(EntityType<? extends Sheep> type, Level level) {
        super(type, level);
    }

    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        // Minecraft also drops wool and varies the count.
        m_19998_(Items.f_42658_);
        super.dropAllDeathLoot(source);
    }
}

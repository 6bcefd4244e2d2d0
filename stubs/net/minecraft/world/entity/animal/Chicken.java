// Stand-in for Minecraft's Chicken: drops raw chicken when killed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    public Chicken(EntityType<? extends Chicken> type, Level level) {
        super(type, level);
    }

    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        // Minecraft's chicken loot table also drops feathers.
        m_19998_(Items.f_42581_);
        super.dropAllDeathLoot(source);
    }
}

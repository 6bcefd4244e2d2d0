// Stand-in for Minecraft's Cow: drops beef when killed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Cow extends Animal {
    public Cow(EntityType<? extends Cow> type, Level level) {
        super(type, level);
    }

    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        // Minecraft's loot table also drops leather.
        m_19998_(Items.f_42579_);
        super.dropAllDeathLoot(source);
    }
}

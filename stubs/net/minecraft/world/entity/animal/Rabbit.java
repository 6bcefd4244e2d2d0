// Stand-in for Minecraft's Rabbit: drops raw rabbit when killed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Rabbit extends Animal {
    public Rabbit(EntityType<? extends Rabbit> type, Level level) {
        super(type, level);
    }

    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        // Minecraft's loot table also gives rabbit hide.
        m_19998_(Items.f_42697_);
        super.dropAllDeathLoot(source);
    }
}

// Stand-in for Minecraft's Pig: drops a porkchop when killed.
package net.minecraft.world.entity.animal;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class Pig extends Animal {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }

    @Override
    protected void dropAllDeathLoot(DamageSource source) {
        // Minecraft's loot table gives a varying count.
        m_19998_(Items.f_42485_);
        super.dropAllDeathLoot(source);
    }
}

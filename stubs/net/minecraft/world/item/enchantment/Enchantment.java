// Stand-in for Minecraft's Enchantment.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;

public class Enchantment {
    private final int maxLevel;
    private final boolean curse;

    /**
     * Both values are fixed per instance here, while Minecraft's subclasses override getMaxLevel
     * and isCurse.
     */
    Enchantment(int maxLevel, boolean curse) {
        this.maxLevel = maxLevel;
        this.curse = curse;
    }

    /** getMaxLevel */
    public int m_6586_() {
        return maxLevel;
    }

    /** isCurse */
    public boolean m_6589_() {
        return curse;
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256876_.getKey(this));
    }
}

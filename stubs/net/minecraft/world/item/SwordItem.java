// Stand-in for Minecraft's SwordItem: a weapon that adds to its holder's attack damage.
package net.minecraft.world.item;

public class SwordItem extends Item {
    private final float attackDamage;

    public SwordItem(Properties properties, float attackDamage) {
        super(properties);
        this.attackDamage = attackDamage;
    }

    public float getDamage() {
        return attackDamage;
    }
}

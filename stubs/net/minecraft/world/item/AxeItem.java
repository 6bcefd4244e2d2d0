// Stand-in for Minecraft's AxeItem: a tool with durability.
package net.minecraft.world.item;

public class AxeItem extends Item {
    public AxeItem(Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's ShovelItem: a tool with durability.
package net.minecraft.world.item;

public class ShovelItem extends Item {
    public ShovelItem(Properties properties) {
        super(properties);
    }
}

// Stand-in for Minecraft's AttributeModifier: an amount added to an attribute, or a multiplier of it.
package net.minecraft.world.entity.ai.attributes;

public record AttributeModifier(String name, double amount, Operation operation) {
    public enum Operation {
        ADDITION, MULTIPLY_TOTAL
    }
}

// Stand-in for Minecraft's AttributeInstance: an entity's base value of an attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private final Attribute attribute;
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** The value, kept in the attribute's range. */
    public double getValue() {
        return attribute.sanitizeValue(baseValue);
    }
}

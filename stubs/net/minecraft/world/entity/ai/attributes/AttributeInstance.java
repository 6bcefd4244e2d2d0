// Stand-in for Minecraft's AttributeInstance: an entity's base value of an attribute and its modifiers.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<String, AttributeModifier> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute getAttribute() {
        return attribute;
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        this.baseValue = value;
    }

    /** Adds or replaces the modifier of that name; null removes it. */
    public void setModifier(String name, AttributeModifier modifier) {
        if (modifier == null) {
            modifiers.remove(name);
        } else {
            modifiers.put(name, modifier);
        }
    }

    /** The base value with every modifier applied, kept in the attribute's range. */
    public double getValue() {
        double value = baseValue;
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.ADDITION) {
                value += modifier.amount();
            }
        }
        for (AttributeModifier modifier : modifiers.values()) {
            if (modifier.operation() == AttributeModifier.Operation.MULTIPLY_TOTAL) {
                value *= 1.0 + modifier.amount();
            }
        }
        return attribute.sanitizeValue(value);
    }
}

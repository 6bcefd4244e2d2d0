// Stand-in for Minecraft's AttributeSupplier: the attributes an entity type has, with base values.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSupplier {
    private final Map<Attribute, Double> values;

    private AttributeSupplier(Map<Attribute, Double> values) {
        this.values = Map.copyOf(values);
    }

    /**
     * Gives a plain map of base values. The game's supplier holds attribute instances and throws
     * when asked for an attribute the type lacks.
     */
    public Map<Attribute, Double> values() {
        return values;
    }

    public static class Builder {
        private final Map<Attribute, Double> values = new LinkedHashMap<>();

        /** add(attribute, baseValue) */
        public Builder m_22268_(Attribute attribute, double value) {
            values.put(attribute, value);
            return this;
        }

        public Builder add(Attribute attribute) {
            return m_22268_(attribute, attribute.getDefaultValue());
        }

        /** build */
        public AttributeSupplier m_22265_() {
            return new AttributeSupplier(values);
        }
    }
}

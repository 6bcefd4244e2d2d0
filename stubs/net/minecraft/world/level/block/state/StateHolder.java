// Stand-in for Minecraft's StateHolder: an owner and its property values; changing one gives another state.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import net.minecraft.world.level.block.state.properties.Property;

public abstract class StateHolder<O, S> {
    protected final O owner;
    private final Map<Property<?>, Comparable<?>> values;
    private final Function<Map<Property<?>, Comparable<?>>, S> lookup;

    protected StateHolder(O owner, Map<Property<?>, Comparable<?>> values, Function<Map<Property<?>, Comparable<?>>, S> lookup) {
        this.owner = owner;
        this.values = values;
        this.lookup = lookup;
    }

    public Map<Property<?>, Comparable<?>> getValues() {
        return values;
    }

    /** getValue */
    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T m_61143_(Property<T> property) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + owner);
        }
        return (T) values.get(property);
    }

    /** setValue */
    public <T extends Comparable<T>, V extends T> S m_61124_(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + owner);
        }
        // Minecraft reads the result from a precomputed neighbour table instead of copying the
        // map.
        Map<Property<?>, Comparable<?>> changed = new LinkedHashMap<>(values);
        // The value is not checked against the property's possible values, which Minecraft rejects
        // with IllegalArgumentException.
        changed.put(property, value);
        return lookup.apply(changed);
    }

    /** cycle: the next possible value, wrapping round */
    public <T extends Comparable<T>> S m_61122_(Property<T> property) {
        List<T> possible = property.getPossibleValues();
        T next = possible.get((possible.indexOf(m_61143_(property)) + 1) % possible.size());
        return m_61124_(property, next);
    }
}

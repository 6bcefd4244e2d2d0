// Stand-in for Minecraft's block state Property: a name and its possible values, in order.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final List<T> values;

    protected Property(String name, List<T> values) {
        this.name = name;
        this.values = values;
    }

    public String getName() {
        return name;
    }

    public List<T> getPossibleValues() {
        return values;
    }

    /** The value for its text form, as in "part=head", or null. */
    public T parse(String text) {
        for (T value : values) {
            if (valueName(value).equals(text)) {
                return value;
            }
        }
        return null;
    }

    public String valueName(T value) {
        return value instanceof Enum<?> e ? e.name().toLowerCase() : value.toString();
    }
}

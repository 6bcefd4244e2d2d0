// Stand-in for Minecraft's StatType: a family of statistics keyed by a value, e.g. kills by entity type.
package net.minecraft.stats;

public class StatType<T> {
    private final String name;

    public StatType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** get(value) */
    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}

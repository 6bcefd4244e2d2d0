// Stand-in for Minecraft's StatsCounter: a player's statistic values.
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatsCounter {
    protected final Map<Stat<?>, Integer> values = new LinkedHashMap<>();

    /** getValue */
    public int m_13015_(Stat<?> stat) {
        return values.getOrDefault(stat, 0);
    }

    public void increment(Stat<?> stat) {
        values.merge(stat, 1, Integer::sum);
    }
}

// Stand-in for Minecraft's Registry: ids to values, in registration order.
package net.minecraft.core;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final String name;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new HashMap<>();

    public Registry(String name) {
        this.name = name;
    }

    /**
     * Registration never closes here, while the game's built-in registries are frozen after
     * start-up and refuse new entries.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) {
            throw new IllegalStateException("Duplicate " + name + " registration: " + id);
        }
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public T get(ResourceLocation id) {
        return byId.get(id);
    }

    public ResourceLocation getKey(T value) {
        return byValue.get(value);
    }

    public Collection<T> values() {
        return byId.values();
    }

    /** stream() */
    public Stream<T> m_123024_() {
        return byId.values().stream();
    }
}

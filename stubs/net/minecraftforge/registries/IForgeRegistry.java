// Stand-in for Forge's IForgeRegistry: a registry mods add to, here over the vanilla one.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public final class IForgeRegistry<T> {
    private final Registry<T> registry;

    IForgeRegistry(Registry<T> registry) {
        this.registry = registry;
    }

    public void register(ResourceLocation id, T value) {
        registry.register(id, value);
    }

    public T getValue(ResourceLocation id) {
        return registry.get(id);
    }
}

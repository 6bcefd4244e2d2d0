// Stand-in for Minecraft's TagKey: a named tag; blocks and items list the tags they are in.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;

public record TagKey<T>(String registry, ResourceLocation location) {
    @Override
    public String toString() {
        return "#" + location;
    }
}

// Stand-in for Minecraft's Advancement: an id, a title and the criteria that complete it.
package net.minecraft.advancements;

import java.util.List;
import net.minecraft.resources.ResourceLocation;

public record Advancement(ResourceLocation id, ResourceLocation parent, String title, List<String> criteria) {
}

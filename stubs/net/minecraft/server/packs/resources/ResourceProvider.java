// Stand-in for Minecraft's ResourceProvider: looks a resource up by location.
package net.minecraft.server.packs.resources;

import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    /** getResource: empty when no pack has it */
    Optional<Resource> m_213713_(ResourceLocation location);
}

// Stand-in for Minecraft's MeshDefinition: the named parts of a model, without geometry.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class MeshDefinition {
    final List<String> parts = new ArrayList<>();

    public MeshDefinition addPart(String name) {
        parts.add(name);
        return this;
    }
}

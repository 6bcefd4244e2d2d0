// Stand-in for Minecraft's LayerDefinition: a mesh ready to be baked into model parts.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelPart;

public class LayerDefinition {
    private final MeshDefinition mesh;

    private LayerDefinition(MeshDefinition mesh) {
        this.mesh = mesh;
    }

    /** create: the texture size has no use where nothing is drawn */
    public static LayerDefinition m_171565_(MeshDefinition mesh, int textureWidth, int textureHeight) {
        return new LayerDefinition(mesh);
    }

    /** A root part holding one child part per part of the mesh. */
    public ModelPart bakeRoot() {
        Map<String, ModelPart> children = new LinkedHashMap<>();
        for (String name : mesh.parts) {
            children.put(name, new ModelPart(Map.of()));
        }
        return new ModelPart(children);
    }
}

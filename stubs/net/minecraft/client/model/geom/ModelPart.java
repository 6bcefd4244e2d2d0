// Stand-in for Minecraft's ModelPart: a named part of a baked model with its child parts (no geometry).
package net.minecraft.client.model.geom;

import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    /** visible */
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> children;

    public ModelPart(Map<String, ModelPart> children) {
        this.children = Map.copyOf(children);
    }

    public ModelPart getChild(String name) {
        ModelPart child = children.get(name);
        if (child == null) {
            throw new NoSuchElementException("Can't find part " + name);
        }
        return child;
    }
}

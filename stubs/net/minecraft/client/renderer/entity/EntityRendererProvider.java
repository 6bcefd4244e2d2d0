// Stand-in for Minecraft's EntityRendererProvider: builds an entity type's renderer from a context.
package net.minecraft.client.renderer.entity;

import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> create(Context context);

    class Context {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;
        private final ModelManager modelManager;

        /**
         * Takes only the layers and a model manager; Minecraft's context instead takes the
         * renderers, resource manager, model set and font.
         */
        public Context(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers, ModelManager modelManager) {
            this.layers = layers;
            this.modelManager = modelManager;
        }

        /** bakeLayer: fails for a layer that was never registered */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Supplier<LayerDefinition> definition = layers.get(layer);
            if (definition == null) {
                throw new IllegalArgumentException("No model for layer " + layer);
            }
            return definition.get().bakeRoot();
        }

        /** getModelManager */
        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}

// Stand-in for Forge's EntityRenderersEvent: mods register model layers and entity renderers.
package net.minecraftforge.client.event;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

/**
 * Both events keep registrations only in their own map; Forge's events hand them straight to the
 * game's layer and renderer registries.
 */
public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers = new HashMap<>();

        public void registerLayerDefinition(ModelLayerLocation layer, Supplier<LayerDefinition> definition) {
            layers.put(layer, definition);
        }

        public Map<ModelLayerLocation, Supplier<LayerDefinition>> getLayers() {
            return layers;
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
            providers.put(type, provider);
        }

        public Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
            return providers;
        }
    }
}

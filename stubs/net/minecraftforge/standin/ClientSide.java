// Stand-in for the client half of Forge's start-up: the renderer set-up and the Mods list's Config button, as text.
package net.minecraftforge.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/** Every call gives back the lines it printed, ending with "screen: TITLE" (or "screen: none"). */
public final class ClientSide {
    /** The Mods list, from which the Config button opens the mod's screen. */
    private static final Screen MODS = new Screen(Component.m_237113_("Mods")) {
        // This Mods list draws only its title, whereas Forge's lists the mods along with their
        // buttons.
        @Override
        public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
            guiGraphics.m_280653_(f_96547_, f_96539_, f_96543_ / 2, 16, 0xFFFFFF);
            super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        }
    };

    private static Minecraft minecraft;
    private static Map<EntityType<?>, EntityRendererProvider<?>> providers;
    private static EntityRendererProvider.Context context;
    private static final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    private ClientSide() {
    }

    /** Creates the client, then posts the layer, renderer and client set-up events on the mod bus. */
    public static void setup(IEventBus modBus) {
        minecraft = new Minecraft(null);
        EntityRenderersEvent.RegisterLayerDefinitions layers = modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        providers = modBus.post(new EntityRenderersEvent.RegisterRenderers()).getProviders();
        context = new EntityRendererProvider.Context(layers.getLayers(), new ModelManager());
        renderers.clear();
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
    }

    /** Shows the Mods list and presses its Config button. */
    public static List<String> openConfigScreen() {
        minecraft.m_91152_(MODS);
        Optional<ConfigScreenHandler.ConfigScreenFactory> factory =
                ModLoadingContext.get().getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class);
        if (factory.isEmpty()) {
            List<String> lines = new ArrayList<>();
            print(lines, "Config is greyed out: no config screen was registered");
            return render(lines);
        }
        minecraft.m_91152_(factory.get().screenFunction().apply(minecraft, minecraft.getScreen()));
        return render();
    }

    public static List<String> render() {
        return render(new ArrayList<>());
    }

    public static List<String> pressButton(String label) {
        List<String> lines = new ArrayList<>();
        Screen screen = minecraft.getScreen();
        Button button = null;
        // Buttons are found by label, with the last match winning, and pressed even when inactive
        // or hidden, whereas Minecraft presses only an active, visible button under the mouse.
        for (Renderable renderable : screen == null ? List.<Renderable>of() : screen.renderables()) {
            if (renderable instanceof Button b && b.getMessage().getString().equals(label)) {
                button = b;
            }
        }
        if (button == null) {
            print(lines, "No button \"" + label + "\" on this screen");
        } else {
            print(lines, "[press] " + label);
            button.onPress();
        }
        return render(lines);
    }

    public static List<String> pressEscape() {
        List<String> lines = new ArrayList<>();
        Screen screen = minecraft.getScreen();
        print(lines, "[escape]");
        if (screen != null) {
            // onClose is called directly, so the shouldCloseOnEsc check that Minecraft's
            // Screen.keyPressed makes before closing is skipped.
            screen.m_7379_();
        }
        return render(lines);
    }

    /** The texture the renderer registered for the entity's type picks; the renderer is built once per type. */
    @SuppressWarnings("unchecked")
    public static ResourceLocation textureFor(Entity entity) {
        EntityType<?> type = entity.m_6095_();
        // Each renderer is built on first use, one per type, whereas Minecraft builds them all
        // when resources reload.
        EntityRenderer<?> renderer = renderers.computeIfAbsent(type, t -> {
            EntityRendererProvider<?> provider = providers.get(t);
            if (provider == null) {
                throw new IllegalArgumentException("No renderer registered for " + entity.getClass().getSimpleName());
            }
            return provider.create(context);
        });
        return ((EntityRenderer<Entity>) renderer).m_5478_(entity);
    }

    private static List<String> render(List<String> lines) {
        Screen screen = minecraft.getScreen();
        if (screen != null) {
            screen.m_88315_(new GuiGraphics(line -> print(lines, line)), 0, 0, 0.0F);
        }
        print(lines, "screen: " + (screen == null ? "none" : screen.getTitle().getString()));
        return lines;
    }

    private static void print(List<String> lines, String line) {
        lines.add(line);
    }
}

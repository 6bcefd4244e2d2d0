// Stand-in for Minecraft's client: the screen shown, the resource manager and the server joined (no window).
package net.minecraft.client;

import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.server.packs.resources.ClasspathResources;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;

public class Minecraft {
    /** The GUI-scaled window size every screen is laid out for. */
    private static final int GUI_WIDTH = 854;
    private static final int GUI_HEIGHT = 480;

    private static Minecraft instance;

    public final Font font = new Font();
    private final ResourceManager resourceManager = location ->
            Optional.ofNullable(ClasspathResources.find("assets", location)).map(Resource::new);
    @Nullable
    private final ServerData currentServer;
    @Nullable
    private Screen screen;

    /** The client of this run; currentServer is null when playing on the integrated server. */
    public Minecraft(@Nullable ServerData currentServer) {
        this.currentServer = currentServer;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() {
        return instance;
    }

    /** getCurrentServer: null in single-player */
    @Nullable
    public ServerData m_91089_() {
        return currentServer;
    }

    /** getResourceManager */
    public ResourceManager m_91098_() {
        return resourceManager;
    }

    /** setScreen: shows the screen (laid out for the window) or, with null, none. */
    public void m_91152_(@Nullable Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    @Nullable
    public Screen getScreen() {
        return screen;
    }
}

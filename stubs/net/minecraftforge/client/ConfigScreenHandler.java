// Stand-in for Forge's ConfigScreenHandler: the config screen a mod offers to the Mods list.
package net.minecraftforge.client;

import java.util.function.BiFunction;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public final class ConfigScreenHandler {
    private ConfigScreenHandler() {
    }

    /** Builds the config screen from the client and the screen it is opened over. */
    public record ConfigScreenFactory(BiFunction<Minecraft, Screen, Screen> screenFunction) {
    }
}

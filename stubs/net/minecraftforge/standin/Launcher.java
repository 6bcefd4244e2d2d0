// Stand-in for the Forge launcher and dedicated server: loads the mod, starts the server and reads the console from standard input.
package net.minecraftforge.standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.Consumer;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.config.ConfigTracker;

public final class Launcher {
    private Launcher() {
    }

    /** Arguments: "client" (or "server") for the side, and a game folder (default "run") holding config/ and world/. */
    public static void main(String[] args) throws IOException {
        boolean client = false;
        Path gameDir = Path.of("run");
        for (String arg : args) {
            if (arg.equals("client") || arg.equals("server")) {
                client = arg.equals("client");
            } else {
                gameDir = Path.of(arg);
            }
        }
        Console console = start(gameDir.toAbsolutePath(), gameDir.toAbsolutePath().resolve("world"), client, System.out::println);
        System.out.println("Ready. Type help for the console commands.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            if (!console.execute(line)) {
                break;
            }
        }
        console.getServer().stop();
        ConfigTracker.unloadConfigs();
    }

    /** Loads the mod (once per run, its config in {@code <gameDir>/config}), starts a server on the world folder and gives its console. */
    public static Console start(Path gameDir, Path worldDir, boolean client, Consumer<String> out) {
        ModLoader.load(gameDir, client);
        MinecraftServer server = new MinecraftServer(worldDir, out);
        server.start();
        return new Console(server, client, out);
    }
}

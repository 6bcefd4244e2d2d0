package com.lanvinor.evil_companion;

import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.standin.Console;
import net.minecraftforge.standin.Launcher;

/**
 * A server started as the launcher starts it (mod loaded once per JVM, client side included),
 * driven through its console. Each world gets its own folder unless one is given.
 */
public final class TestWorld implements AutoCloseable {
    /** The game folder of this JVM: the mod's config is loaded from here once. */
    public static final Path GAME_DIR = tempDir("evil-companion-game");

    private final Path dir;
    private final List<String> output = new ArrayList<>();
    private final Console console;

    private TestWorld(Path dir) {
        this.dir = dir;
        this.console = Launcher.start(GAME_DIR, dir, true, output::add);
    }

    public static TestWorld start() {
        return new TestWorld(tempDir("evil-companion-world"));
    }

    /** A server on an existing world folder, e.g. to see what a stopped one saved. */
    public static TestWorld restart(TestWorld previous) {
        previous.close();
        return new TestWorld(previous.dir);
    }

    private static Path tempDir(String prefix) {
        try {
            return Files.createTempDirectory(prefix);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Runs console lines; returns what they printed. */
    public List<String> run(String... lines) {
        int from = output.size();
        for (String line : lines) {
            console.execute(line);
        }
        return new ArrayList<>(output.subList(from, output.size()));
    }

    /** Runs the lines; true if any printed line contains the text. */
    public boolean saw(String text, String... lines) {
        return run(lines).stream().anyMatch(line -> line.contains(text));
    }

    public List<String> output() {
        return output;
    }

    public MinecraftServer server() {
        return console.getServer();
    }

    public ServerPlayer player(String name) {
        return server().m_6846_().getPlayerByName(name);
    }

    public PlayerBoss bossOf(String name) {
        return BossSpawnManager.getInstance().getPlayerBoss(player(name).m_20148_());
    }

    @Override
    public void close() {
        if (server().isRunning()) {
            server().stop();
        }
    }
}

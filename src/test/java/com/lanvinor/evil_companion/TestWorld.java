package com.lanvinor.evil_companion;

import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.standin.Console;
import net.minecraftforge.standin.Launcher;

/**
 * A server started as the launcher starts it (mod loaded once per JVM, client side included),
 * driven through its console. Each world gets its own folder unless one is given.
 */
public final class TestWorld implements AutoCloseable {
    /** The game folder of this JVM: the mod's config is loaded from here once. */
    public static final Path GAME_DIR = tempDir("evil-companion-game");
    /** The mod's config file, shared by every test: one that edits it puts the original back. */
    public static final Path CONFIG = GAME_DIR.resolve("config/evil_companion-common.toml");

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

    /** True if anything printed so far contains the text. */
    public boolean said(String text) {
        return output.stream().anyMatch(line -> line.contains(text));
    }

    /** Ticks one at a time until the condition holds; true if it did within maxTicks. */
    public boolean tickUntil(int maxTicks, BooleanSupplier condition) {
        for (int tick = 0; tick < maxTicks && !condition.getAsBoolean(); tick++) {
            run("tick");
        }
        return condition.getAsBoolean();
    }

    /** How many of the item the player carries. */
    public static int count(Player player, Item item) {
        int count = 0;
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++) {
            ItemStack stack = player.m_150109_().m_8020_(slot);
            count += stack.m_150930_(item) ? stack.m_41613_() : 0;
        }
        return count;
    }

    /** Sets keys of the watched config file in one step, then waits until the reload applied them. */
    public static void editConfig(Map<String, String> values, BooleanSupplier applied) throws Exception {
        String text = Files.readString(CONFIG);
        for (Map.Entry<String, String> value : values.entrySet()) {
            text = text.replaceAll("(?m)^(\\s*" + value.getKey() + " = ).*$", "$1" + value.getValue());
        }
        writeConfig(text, applied);
    }

    /** Writes the whole config file in one step (e.g. the original back), then waits until applied holds. */
    public static void writeConfig(String text, BooleanSupplier applied) throws Exception {
        Path temp = CONFIG.resolveSibling("edit.tmp");
        Files.writeString(temp, text);
        Files.move(temp, CONFIG, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        long deadline = System.currentTimeMillis() + 10_000;
        while (!applied.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("config reload not seen");
            }
            Thread.sleep(20);
        }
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

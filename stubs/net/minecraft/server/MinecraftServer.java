// Stand-in for Minecraft's MinecraftServer: the overworld and the End, the players, commands and ticks, saved in a world folder.
package net.minecraft.server;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Consumer;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import org.slf4j.Logger;

public class MinecraftServer {
    public static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldDir;
    private final Consumer<String> output;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerAdvancementManager advancements = new ServerAdvancementManager();
    private final Commands commands = new Commands();
    private final Set<String> ops = new TreeSet<>();
    private boolean running;

    /** A server on the world folder, writing what players are told to output. */
    public MinecraftServer(Path worldDir, Consumer<String> output) {
        this.worldDir = worldDir;
        this.output = output;
        this.playerList = new PlayerList(this, worldDir.resolve("playerdata"));
    }

    /** Builds the commands, then loads the levels and what was saved in them. */
    public void start() {
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands.getDispatcher()));
        MinecraftForge.EVENT_BUS.post(new ServerAboutToStartEvent(this));
        try {
            // Operators are plain names read from ops.txt, unlike Minecraft's ops.json entries
            // with UUIDs and permission levels.
            if (Files.exists(worldDir.resolve("ops.txt"))) {
                ops.addAll(Files.readAllLines(worldDir.resolve("ops.txt")));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the overworld and the End are created; Minecraft's server also loads the Nether and
        // any other dimensions.
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, worldDir));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_, worldDir.resolve("DIM1")));
        levels.values().forEach(ServerLevel::load);
        running = true;
        LOGGER.info("Server started, world folder {}", worldDir.toAbsolutePath());
    }

    public boolean isRunning() {
        return running;
    }

    public void sendOutput(String line) {
        output.accept(line);
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.OVERWORLD);
    }

    /** getLevel(dimension) */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getAdvancements */
    public ServerAdvancementManager m_129889_() {
        return advancements;
    }

    public Commands getCommands() {
        return commands;
    }

    public boolean isOp(ServerPlayer player) {
        return ops.contains(player.getScoreboardName());
    }

    public void setOp(String name, boolean op) {
        if (op) {
            ops.add(name);
        } else {
            ops.remove(name);
        }
    }

    /** One game tick: the tick events around every level's tick. */
    public void tickServer() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        levels.values().forEach(ServerLevel::tick);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }

    /** Writes the levels, their saved data, the players and the operators to the world folder. */
    public void saveAll() {
        playerList.saveAll();
        levels.values().forEach(ServerLevel::save);
        try {
            Files.createDirectories(worldDir);
            Files.write(worldDir.resolve("ops.txt"), ops);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stopping: the stopping event, everything saved, every player logged out. */
    public void stop() {
        if (!running) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        saveAll();
        playerList.removeAll();
        running = false;
        LOGGER.info("Server stopped");
    }
}

// Stand-in for Minecraft's PlayerList: players joining and leaving, their saved data, respawning.
package net.minecraft.server.players;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final Path dataFolder;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server, Path dataFolder) {
        this.server = server;
        this.dataFolder = dataFolder;
    }

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer player : players) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer player : players) {
            if (player.getScoreboardName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        return null;
    }

    /** An offline server's UUID for a name. */
    public static UUID uuidFor(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    /** A player joins: their saved data is read back, or they start at the world spawn; then the login event. */
    public ServerPlayer join(String name) {
        UUID uuid = uuidFor(name);
        Path file = dataFolder.resolve(uuid + ".dat");
        ServerLevel level = server.m_129783_();
        CompoundTag saved = null;
        try {
            if (Files.exists(file)) {
                saved = NbtIo.readCompressed(file);
                ServerLevel savedLevel = server.m_129880_(ResourceKey.create(new ResourceLocation("minecraft", "dimension"),
                        ResourceLocation.parse(saved.m_128461_("Dimension"))));
                if (savedLevel != null) {
                    level = savedLevel;
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ServerPlayer player = new ServerPlayer(server, level, name, uuid);
        if (saved != null) {
            player.load(saved);
        } else {
            // The player stands on the top block of the fixed spawn column, with no spawn radius
            // scatter as Minecraft applies.
            BlockPos spawn = level.m_5452_(Heightmap.Types.MOTION_BLOCKING, level.m_220360_());
            player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0.0F, 0.0F);
        }
        players.add(player);
        level.addPlayer(player);
        server.sendOutput(name + " joined the game");
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    /** A player leaves: the logout event, their data saved, out of the level. */
    public void remove(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        save(player);
        player.m_284548_().removePlayer(player);
        players.remove(player);
        server.sendOutput(player.getScoreboardName() + " left the game");
    }

    public void removeAll() {
        for (ServerPlayer player : new ArrayList<>(players)) {
            remove(player);
        }
    }

    /** Back at the overworld spawn with full health, after dying. */
    public void respawn(ServerPlayer player) {
        // The same player object is reused and always sent to the overworld spawn, ignoring beds
        // and anchors; Minecraft builds a new player on respawn.
        player.restoreAfterDeath();
        ServerLevel overworld = server.m_129783_();
        BlockPos spawn = overworld.m_5452_(Heightmap.Types.MOTION_BLOCKING, overworld.m_220360_());
        player.teleportTo(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5);
        server.sendOutput(player.getScoreboardName() + " respawned");
    }

    public void save(ServerPlayer player) {
        try {
            NbtIo.writeCompressed(player.saveWithoutId(new CompoundTag()), dataFolder.resolve(player.m_20148_() + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void saveAll() {
        players.forEach(this::save);
    }
}

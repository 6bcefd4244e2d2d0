package com.lanvinor.evil_companion.world;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores boss snapshots assigned to groups of players until one of them claims it.
 */
public class BossAssignmentState extends SavedData {
    private static final String DATA_NAME = "evil_companion_boss_assignments";
    private static final String TAG_ASSIGNMENTS = "Assignments";
    private static final String TAG_PLAYERS = "Players";
    private static final String TAG_DATA = "Data";
    private static final String TAG_SPAWN_MODE = "SpawnMode";

    /**
     * List.copyOf rejects a null list or null elements with NullPointerException.
     */
    public record StoredAssignment(List<UUID> players, CompoundTag data) {
        public StoredAssignment {
            // Defensive copies so callers cannot mutate the stored state.
            players = List.copyOf(players);
            data = data.m_6426_();
        }
    }

    /**
     * Each player maps to at most one key, that of the latest assignment stored for them. An older
     * assignment that shared the player stays in assignments and its other members can still claim
     * it. Assignments are kept, and saved, in the order stored, so a load indexes each player to
     * the latest again.
     */
    private final Map<String, StoredAssignment> assignments = new LinkedHashMap<>();
    private final Map<UUID, String> playerIndex = new HashMap<>();
    /**
     * The spawn mode the world's bosses were laid out under, so that a start is not taken for a
     * mode change. Null in a world that has saved none.
     */
    @Nullable
    private String spawnMode;

    /**
     * Uses the given level's storage as is, with no redirect to m_129783_ as in
     * BossLevelManager.get.
     */
    public static BossAssignmentState get(ServerLevel level) {
        return level.m_8895_()
                .m_164861_(BossAssignmentState::load, BossAssignmentState::new, DATA_NAME);
    }

    public static BossAssignmentState get(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        // No fallback to another level here; a null result throws.
        if (overworld == null) {
            throw new IllegalStateException("Overworld not available for boss assignment state");
        }
        return get(overworld);
    }

    /**
     * A null or empty list stores nothing. The same set of players in any order, or with repeats,
     * builds the same key, so the new snapshot replaces the old one.
     */
    public void storeAssignment(List<UUID> players, CompoundTag snapshot) {
        if (players == null || players.isEmpty()) {
            return;
        }
        insertAssignment(players, snapshot, true);
    }

    /**
     * The first member to claim takes the whole group's snapshot and clears the index entries that
     * point to it, so the others get null afterwards; a member indexed to a newer assignment keeps
     * that one. Also returns null for a player with no assignment.
     */
    @Nullable
    public StoredAssignment claimAssignment(UUID playerUUID) {
        String key = playerIndex.remove(playerUUID);
        if (key == null) {
            return null;
        }
        StoredAssignment assignment = assignments.remove(key);
        if (assignment == null) {
            return null;
        }
        for (UUID member : assignment.players()) {
            playerIndex.remove(member, key);
        }
        m_77762_();
        return assignment;
    }

    @Nullable
    public String getSpawnMode() {
        return spawnMode;
    }

    public void setSpawnMode(String mode) {
        if (!mode.equals(spawnMode)) {
            spawnMode = mode;
            m_77762_();
        }
    }

    /**
     * Sorting makes the key independent of input order, e.g. [b, a] and [a, b] both give "a,b".
     */
    private static String buildKey(List<UUID> players) {
        return players.stream()
                .map(UUID::toString)
                .sorted()
                .collect(Collectors.joining(","));
    }

    public static BossAssignmentState load(CompoundTag tag) {
        BossAssignmentState state = new BossAssignmentState();
        ListTag listTag = tag.m_128437_(TAG_ASSIGNMENTS, Tag.TAG_COMPOUND);
        for (int i = 0; i < listTag.size(); i++) {
            CompoundTag entry = listTag.m_128728_(i);
            List<UUID> players = new ArrayList<>();
            ListTag playersTag = entry.m_128437_(TAG_PLAYERS, Tag.TAG_COMPOUND);
            for (int j = 0; j < playersTag.size(); j++) {
                CompoundTag playerTag = playersTag.m_128728_(j);
                if (playerTag.m_128403_("UUID")) {
                    players.add(playerTag.m_128342_("UUID"));
                }
            }
            CompoundTag data = entry.m_128469_(TAG_DATA);
            // markDirty is false so that loading does not call m_77762_. Player entries without a
            // UUID were skipped above.
            state.insertAssignment(players, data, false);
        }
        if (tag.m_128441_(TAG_SPAWN_MODE)) {
            state.spawnMode = tag.m_128461_(TAG_SPAWN_MODE);
        }
        return state;
    }

    private void insertAssignment(List<UUID> players, CompoundTag snapshot, boolean markDirty) {
        // Sorting by string form matches buildKey's order, so the stored list and its key agree.
        // distinct drops repeated UUIDs.
        List<UUID> sortedPlayers = players.stream()
                .distinct()
                .sorted(Comparator.comparing(UUID::toString))
                .collect(Collectors.toCollection(ArrayList::new));
        String key = buildKey(sortedPlayers);
        assignments.remove(key);
        assignments.put(key, new StoredAssignment(sortedPlayers, snapshot));
        for (UUID uuid : sortedPlayers) {
            playerIndex.put(uuid, key);
        }
        if (markDirty) {
            m_77762_();
        }
    }

    @Override
    public CompoundTag m_7176_(@Nonnull CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (StoredAssignment assignment : assignments.values()) {
            CompoundTag entry = new CompoundTag();
            ListTag playersTag = new ListTag();
            for (UUID uuid : assignment.players()) {
                CompoundTag playerTag = new CompoundTag();
                playerTag.m_128362_("UUID", uuid);
                playersTag.add(playerTag);
            }
            entry.m_128365_(TAG_PLAYERS, playersTag);
            entry.m_128365_(TAG_DATA, assignment.data().m_6426_());
            listTag.add(entry);
        }
        tag.m_128365_(TAG_ASSIGNMENTS, listTag);
        if (spawnMode != null) {
            tag.m_128359_(TAG_SPAWN_MODE, spawnMode);
        }
        return tag;
    }
}

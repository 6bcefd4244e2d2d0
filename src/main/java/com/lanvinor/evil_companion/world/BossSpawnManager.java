/*
 * Keeps track of boss entities on a Minecraft server and decides when they spawn or despawn, which
 * online players each one is tied to, respawn cooldowns, truces and boss names. A server tick
 * calls update, which runs at most once per interval: it expires truces, prunes stale map entries,
 * stores and removes bosses whose players are all offline, then applies the configured spawn mode.
 * playerToBoss and bossToPlayers must stay mirror images of each other and of each boss's own
 * assigned list. Joining players get back any stored boss through BossAssignmentState before the
 * next update runs, and snapshots written by storeBossState are read back by applySnapshotToBoss.
 */
package com.lanvinor.evil_companion.world;

import com.mojang.logging.LogUtils;
import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.ModEntities;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;

import org.slf4j.Logger;

public class BossSpawnManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Single shared instance; the constructor is private, so every caller reaches the same maps
     * through getInstance.
     */
    private static final BossSpawnManager INSTANCE = new BossSpawnManager();

    /**
     * Compared against System.currentTimeMillis, so the throttle follows wall-clock time, not game
     * ticks.
     */
    private static final long UPDATE_INTERVAL = 60000; // 1 minute in milliseconds
    private static final String DEFAULT_SPAWN_MODE = "SHARED";
    private static final int DEFAULT_RATIO = 2;
    private static final Set<String> VALID_SPAWN_MODES = Set.of("SHARED", "PER_PLAYER", "RATIO", "MANUAL");

    // Thread-safe maps for concurrent access
    private final Map<UUID, UUID> playerToBoss = new ConcurrentHashMap<>();
    /**
     * Reverse index of playerToBoss: each boss id maps to the players whose playerToBoss entry
     * points back at it.
     */
    private final Map<UUID, List<UUID>> bossToPlayers = new ConcurrentHashMap<>();
    private final Map<UUID, PlayerBoss> activeBosses = new ConcurrentHashMap<>();
    /**
     * Keyed by player id; an entry lasts until its expiryTick is reached and is also dropped when
     * the player leaves.
     */
    private final Map<UUID, TruceState> activeTruces = new ConcurrentHashMap<>();
    /**
     * Epoch milliseconds after which a respawn is allowed, keyed by a player id or by a fixed
     * per-mode key.
     */
    private final Map<UUID, Long> bossRespawnTimes = new ConcurrentHashMap<>();
    private final Map<UUID, String> preferredBossNamesByPlayer = new ConcurrentHashMap<>();

    /**
     * Last non-blank name any boss reported through rememberBossName, used when none of a boss's
     * players has a stored preference.
     */
    private volatile String sharedFallbackBossName;

    private record TruceState(long expiryTick, boolean bossImmuneToDamage) {
    }

    /**
     * Zero makes the next update run at once, which is how forceImmediateUpdate and reset bring it
     * forward.
     */
    private long lastUpdateTime = 0;
    /**
     * Null after reset; the next update then takes the mode saved in the world, or the configured
     * one if none was saved.
     */
    private String activeSpawnMode = DEFAULT_SPAWN_MODE;
    /**
     * Holds the last invalid normalized mode warned about, so one bad value is logged once, not
     * every minute.
     */
    private String lastInvalidModeLogged;

    private BossSpawnManager() {
    }

    public static BossSpawnManager getInstance() {
        return INSTANCE;
    }

    /**
     * Does nothing on a null server. The order matters: cleanup runs before the offline check and
     * the mode pass so that they only see bosses still alive and registered.
     */
    public void update(MinecraftServer server) {
        if (server == null) return;

        try {
            long currentTime = System.currentTimeMillis();
            // With a 60000 ms interval, a call at 30000 ms after the last run returns at once; one
            // at 60000 ms or later goes ahead.
            if (currentTime - lastUpdateTime < UPDATE_INTERVAL) {
                return;
            }
            // Set before the work starts, so if the pass throws, the next attempt still waits a
            // full interval.
            lastUpdateTime = currentTime;

            expireTruces(server);

            List<ServerPlayer> onlinePlayers = server.m_6846_().m_11314_();
            Set<UUID> onlinePlayerIds = onlinePlayers.stream()
                    .map(Entity::m_20148_)
                    .collect(Collectors.toSet());

            // Clean up invalid entries
            cleanupInvalidEntries(server);

            // Handle offline players and their bosses
            handleOfflineBosses(server, onlinePlayerIds);

            // A mode change discards every boss before the new mode runs, so nothing from the old
            // layout carries over. An invalid or unreadable config value acts as SHARED. After a
            // start the active mode is the one the world saved, so only a real change counts.
            String spawnMode = normalizeSpawnMode(resolveConfiguredSpawnMode());
            BossAssignmentState state = BossAssignmentState.get(server);
            if (activeSpawnMode == null) {
                // Only hit after reset or at startup, so the saved mode becomes the baseline and a
                // matching config does not despawn every boss.
                activeSpawnMode = Objects.requireNonNullElse(state.getSpawnMode(), spawnMode);
            }
            if (!spawnMode.equals(activeSpawnMode)) {
                despawnAllBosses();
                activeSpawnMode = spawnMode;
            }
            // Written on every run so the world holds the mode that the bosses now follow.
            state.setSpawnMode(spawnMode);

            // Ensure bosses based on configured spawn mode
            switch (spawnMode) {
                case "PER_PLAYER" -> ensurePerPlayerBosses(server);
                case "RATIO" -> ensureRatioBosses(server);
                case "MANUAL" -> {
                    // No automatic spawning.
                }
                case "SHARED" -> ensureSharedBoss(server);
                default -> ensureSharedBoss(server);
            }
        } catch (Exception e) {
            // Catching here keeps one failed pass from escaping into the server tick; the next
            // timed run tries again.
            LOGGER.error("Error during BossSpawnManager update: " + e.getMessage(), e);
        }
    }

    public void forceImmediateUpdate() {
        // Only resets the throttle; the work runs on the next update call, not here.
        lastUpdateTime = 0;
    }

    /**
     * Clears assignments and truces. Respawn cooldowns and stored name preferences stay. The
     * active mode is read from the world again by the next update.
     */
    public void reset() {
        // Only the maps are cleared; boss entities already in the world are not discarded here.
        activeBosses.clear();
        bossToPlayers.clear();
        playerToBoss.clear();
        activeTruces.clear();
        lastUpdateTime = 0;
        activeSpawnMode = null;
        lastInvalidModeLogged = null;
    }

    public void onPlayerJoin(ServerPlayer player) {
        if (player == null) return;
        // Restoring first puts the returning boss into the maps before the forced update runs the
        // mode's ensure pass.
        restoreStoredBossForPlayer(player);
        forceImmediateUpdate();
    }

    public void onPlayerLeave(UUID playerUUID) {
        if (playerUUID == null) return;
        // The player's boss stays put; handleOfflineBosses deals with it on the next update once
        // none of its players is online.
        activeTruces.remove(playerUUID);
        forceImmediateUpdate();
    }

    /**
     * The fallback name is set even when the boss has no assigned players; per-player preferences
     * are only stored for non-null ids in its list.
     */
    public void rememberBossName(PlayerBoss boss) {
        if (boss == null) return;
        String name = boss.getBossName();
        if (name == null || name.isBlank()) return;
        List<UUID> assigned = boss.getAssignedPlayers();
        sharedFallbackBossName = name;

        if (assigned.isEmpty()) {
            return;
        }

        for (UUID playerUUID : assigned) {
            if (playerUUID != null) {
                preferredBossNamesByPlayer.put(playerUUID, name);
            }
        }
    }

    /**
     * Picks the first assigned player, in list order, with a non-blank stored name; if none has
     * one, it uses the shared fallback. It returns early when the level is missing or m_5776_
     * reports true.
     */
    private void applyPreferredNameForBoss(PlayerBoss boss) {
        if (boss == null) return;
        Level level = boss.m_9236_();
        if (level == null || level.m_5776_()) return;

        String desiredName = null;
        List<UUID> assigned = boss.getAssignedPlayers();
        if (!assigned.isEmpty()) {
            for (UUID playerUUID : assigned) {
                String candidate = preferredBossNamesByPlayer.get(playerUUID);
                if (candidate != null && !candidate.isBlank()) {
                    desiredName = candidate;
                    break;
                }
            }
        }

        if ((desiredName == null || desiredName.isBlank())
                && sharedFallbackBossName != null
                && !sharedFallbackBossName.isBlank()) {
            desiredName = sharedFallbackBossName;
        }

        // Calls setBossName only when the name actually differs, so assigning the same players
        // again leaves the boss as it is.
        if (desiredName != null && !desiredName.isBlank() && !desiredName.equals(boss.getBossName())) {
            boss.setBossName(desiredName);
        }
    }

    /**
     * Config values are in seconds and are scaled to ms. Example: base 30, per level 10, max 300
     * and level 5 give 30000 + 50000 = 80000 ms, under the 300000 cap, so respawn is allowed 80 s
     * from now.
     */
    public void registerBossRespawn(UUID playerUUID, int bossLevel) {
        if (playerUUID == null) return;

        int baseDelay = EvilCompanionConfig.BASE_RESPAWN_DELAY.get() * 1000;
        int delayPerLevel = EvilCompanionConfig.RESPAWN_DELAY_PER_LEVEL.get() * 1000;
        int maxDelay = EvilCompanionConfig.MAX_RESPAWN_DELAY.get() * 1000;

        int calculatedDelay = baseDelay + (bossLevel * delayPerLevel);
        int finalDelay = Math.min(calculatedDelay, maxDelay);

        long respawnTime = System.currentTimeMillis() + finalDelay;
        bossRespawnTimes.put(playerUUID, respawnTime);

        LOGGER.info("Boss respawn registered for player {}: level={}, delay={}s, respawns at {}",
                playerUUID, bossLevel, finalDelay / 1000, respawnTime);
    }

    /**
     * A null id or no entry means no cooldown. Once the time has passed, the entry is removed, so
     * the first true result also clears it.
     */
    public boolean canBossRespawn(UUID playerUUID) {
        if (playerUUID == null) return true;

        Long respawnTime = bossRespawnTimes.get(playerUUID);
        if (respawnTime == null) {
            return true;
        }

        boolean canSpawn = System.currentTimeMillis() >= respawnTime;
        if (canSpawn) {
            bossRespawnTimes.remove(playerUUID);
        }
        return canSpawn;
    }

    /**
     * Whole seconds rounded down: 2500 ms left reads as 2. A time already past gives a negative
     * value, which becomes 0.
     */
    public int getRemainingRespawnCooldown(UUID playerUUID) {
        if (playerUUID == null) return 0;

        Long respawnTime = bossRespawnTimes.get(playerUUID);
        if (respawnTime == null) {
            return 0;
        }

        long remainingMillis = respawnTime - System.currentTimeMillis();
        return Math.max(0, (int)(remainingMillis / 1000));
    }

    public String getActiveSpawnMode() {
        // Can be null between reset and the next update.
        return activeSpawnMode;
    }

    /**
     * Synchronized so the unassign, the map updates and the copy pushed to the boss happen as one
     * step. Unassigning first keeps a player in at most one boss's list.
     */
    public void assignPlayerToBoss(UUID playerUUID, UUID bossUUID) {
        if (playerUUID == null || bossUUID == null) return;

        synchronized (this) {
            // Remove old assignment if exists
            unassignPlayer(playerUUID);

            // Add new assignment
            playerToBoss.put(playerUUID, bossUUID);
            List<UUID> assignedPlayers = bossToPlayers.computeIfAbsent(bossUUID, id -> new ArrayList<>());
            if (!assignedPlayers.contains(playerUUID)) {
                assignedPlayers.add(playerUUID);
            }

            // Update boss's assigned players
            PlayerBoss boss = activeBosses.get(bossUUID);
            if (boss != null) {
                // The boss gets a copy, so later edits to the map list do not change the entity's
                // list until it is pushed again.
                boss.setAssignedPlayers(new ArrayList<>(assignedPlayers));
                // Choosing the preferred name before remembering it means the name actually chosen
                // is stored for every player now on the boss.
                applyPreferredNameForBoss(boss);
                rememberBossName(boss);
            }
        }
    }

    /**
     * Drops the player from both maps and from their boss's own list, leaving them with no boss.
     */
    public synchronized void unassignPlayer(UUID playerUUID) {
        // A player with no current boss leaves everything unchanged. The boss's own list is
        // updated only if it is still in activeBosses.
        UUID oldBossUUID = playerToBoss.remove(playerUUID);
        if (oldBossUUID != null && bossToPlayers.containsKey(oldBossUUID)) {
            List<UUID> oldAssigned = bossToPlayers.get(oldBossUUID);
            if (oldAssigned != null) {
                oldAssigned.remove(playerUUID);

                // Update boss's assigned players
                PlayerBoss oldBoss = activeBosses.get(oldBossUUID);
                if (oldBoss != null) {
                    oldBoss.setAssignedPlayers(new ArrayList<>(oldAssigned));
                }
            }
        }
    }

    public List<UUID> getAssignedPlayers(UUID bossUUID) {
        // Returns the live mutable list held in the map, or an immutable empty list for an unknown
        // boss.
        return bossToPlayers.getOrDefault(bossUUID, Collections.emptyList());
    }

    public PlayerBoss getPlayerBoss(UUID playerUUID) {
        UUID bossUUID = playerToBoss.get(playerUUID);
        return bossUUID != null ? activeBosses.get(bossUUID) : null;
    }

    public Map<UUID, PlayerBoss> getActiveBosses() {
        // The live map itself; callers that change it bypass the consistency kept by the methods
        // here.
        return activeBosses;
    }

    /**
     * Registers a boss that already carries its assigned list, for example one coming back into
     * the world; that list overwrites the boss's entry in bossToPlayers and points each listed
     * player at it.
     */
    public void registerBoss(PlayerBoss boss) {
        if (boss == null) {
            LOGGER.warn("Attempted to register null boss");
            return;
        }

        try {
            UUID bossUUID = boss.m_20148_();
            activeBosses.put(bossUUID, boss);

            List<UUID> assigned = new ArrayList<>(boss.getAssignedPlayers());
            if (assigned.isEmpty()) {
                // putIfAbsent leaves any list already tracked for this id in place instead of
                // wiping it.
                bossToPlayers.putIfAbsent(bossUUID, new ArrayList<>());
                applyPreferredNameForBoss(boss);
                rememberBossName(boss);
                return;
            }

            bossToPlayers.put(bossUUID, new ArrayList<>(assigned));
            for (UUID playerUUID : assigned) {
                playerToBoss.put(playerUUID, bossUUID);
            }

            applyPreferredNameForBoss(boss);
            rememberBossName(boss);
        } catch (Exception e) {
            LOGGER.error("Error registering boss: " + e.getMessage(), e);
        }
    }

    /**
     * Map bookkeeping only: the entity itself is not discarded, and cooldowns and names are left
     * as they are.
     */
    public void unregisterBoss(UUID bossUUID) {
        activeBosses.remove(bossUUID);
        List<UUID> assignedPlayers = bossToPlayers.remove(bossUUID);

        if (assignedPlayers != null) {
            for (UUID playerUUID : assignedPlayers) {
                playerToBoss.remove(playerUUID);
            }
        }
    }

    /**
     * Bosses with no assigned players are skipped. A boss whose players are all offline has its
     * state stored for them and is then discarded. Its map entries are cleared by cleanup on a
     * later update.
     */
    private void handleOfflineBosses(MinecraftServer server, Set<UUID> onlinePlayers) {
        if (server == null || onlinePlayers == null) return;

        List<PlayerBoss> bossesToRemove = new ArrayList<>();

        for (PlayerBoss boss : activeBosses.values()) {
            if (boss == null || !boss.m_6084_() || boss.m_213877_()) {
                continue;
            }

            // Copied so the list checked and stored does not change if the boss's own list is
            // edited meanwhile.
            List<UUID> assigned = new ArrayList<>(boss.getAssignedPlayers());
            if (assigned.isEmpty()) {
                continue;
            }

            boolean anyOnline = assigned.stream().anyMatch(onlinePlayers::contains);
            if (!anyOnline) {
                storeBossState(server, boss, assigned);
                bossesToRemove.add(boss);
            }
        }

        // Remove offline bosses
        for (PlayerBoss boss : bossesToRemove) {
            // Checked again in case the boss changed state between collecting it and this loop.
            if (boss != null && boss.m_6084_()) {
                boss.m_146870_();
            }
        }
    }

    /**
     * Returns without storing when there is no one to give the boss back to. The tag keys written
     * here are the ones applySnapshotToBoss reads.
     */
    private void storeBossState(MinecraftServer server, PlayerBoss boss, List<UUID> assignedPlayers) {
        if (server == null || boss == null || assignedPlayers == null || assignedPlayers.isEmpty()) return;

        BossAssignmentState state = BossAssignmentState.get(server);
        CompoundTag snapshot = new CompoundTag();
        snapshot.m_128405_("BossLevel", boss.getBossLevel());
        String bossName = boss.getBossName();
        // Blank names and textures are left out, so on restore the boss keeps its defaults instead
        // of taking an empty string.
        if (bossName != null && !bossName.isBlank()) {
            snapshot.m_128359_("BossName", bossName);
        }
        snapshot.m_128379_("BossNameLocked", boss.isBossNameLocked());
        snapshot.m_128379_("WasAngry", boss.isAngry());
        snapshot.m_128405_("Hunger", boss.getHunger());

        String normalTexture = boss.getCustomNormalTexture();
        if (normalTexture != null && !normalTexture.isBlank()) {
            snapshot.m_128359_("CustomNormalTexture", normalTexture);
        }

        String hostileTexture = boss.getCustomHostileTexture();
        if (hostileTexture != null && !hostileTexture.isBlank()) {
            snapshot.m_128359_("CustomHostileTexture", hostileTexture);
        }

        // Stored under the full player list, so whichever of them joins first claims the boss for
        // the whole group.
        state.storeAssignment(new ArrayList<>(assignedPlayers), snapshot);
        LOGGER.debug("Stored boss {} for players {}", boss.m_20148_(), assignedPlayers);
    }

    private void restoreStoredBossForPlayer(ServerPlayer player) {
        if (player == null) return;

        // claimAssignment takes the stored entry for this player; when none exists, the method
        // ends here.
        BossAssignmentState state = BossAssignmentState.get(player.m_284548_().m_7654_());
        BossAssignmentState.StoredAssignment assignment = state.claimAssignment(player.m_20148_());
        if (assignment == null) return;

        List<UUID> members = new ArrayList<>(assignment.players());
        // The joining player is added if the stored group did not list them, so they end up
        // assigned too.
        if (!members.contains(player.m_20148_())) {
            members.add(player.m_20148_());
        }

        CompoundTag snapshot = assignment.data();
        PlayerBoss boss = spawnBoss(player.m_284548_(), player.m_20183_(), snapshot);
        if (boss == null) {
            // If spawning fails, the assignment is stored again, now including the joining player,
            // so a later join can try once more.
            state.storeAssignment(members, snapshot);
            return;
        }

        // Every member is assigned, offline ones too; if all of them later leave,
        // handleOfflineBosses stores the boss again.
        for (UUID uuid : members) {
            assignPlayerToBoss(uuid, boss.m_20148_());
        }

        player.m_213846_(Component.m_237113_(String.format("§a%s stirs as you return.", boss.getBossName()))
                .m_130940_(ChatFormatting.GREEN));
    }

    /**
     * Uses the overworld's game time for every truce, whatever level the player was in when it was
     * granted.
     */
    private void expireTruces(MinecraftServer server) {
        if (server == null) {
            return;
        }
        ServerLevel overworld = server.m_129783_();
        if (overworld == null) {
            return;
        }
        long gameTime = overworld.m_46467_();
        activeTruces.entrySet().removeIf(entry -> gameTime >= entry.getValue().expiryTick());
    }

    /**
     * Ignored for a null player or a duration of zero or less. A new grant adds time on top of any
     * truce still running and replaces its immunity flag.
     */
    public void grantTemporaryTruce(ServerPlayer player, int durationTicks, boolean bossImmuneToDamage) {
        if (player == null || durationTicks <= 0) return;
        ServerLevel level = player.m_284548_();
        long gameTime = level.m_46467_();
        UUID playerUUID = player.m_20148_();

        TruceState existing = activeTruces.get(playerUUID);
        // Example: existing expiry 1200, game time 1000, duration 200 gives a base of 1200 and a
        // new expiry of 1400; a lapsed truce counts from 1000 instead.
        long baseTick = existing != null ? Math.max(existing.expiryTick(), gameTime) : gameTime;
        long expiry = baseTick + durationTicks;
        activeTruces.put(playerUUID, new TruceState(expiry, bossImmuneToDamage));

        PlayerBoss boss = getPlayerBoss(playerUUID);
        if (boss != null) {
            boss.m_6710_(null);
        }

        Component message = bossImmuneToDamage
                ? Component.m_237113_("You feel the truce shield both sides from harm.").m_130940_(ChatFormatting.AQUA)
                : Component.m_237113_("You feel the truce swell, but your strikes can still land.").m_130940_(ChatFormatting.AQUA);
        player.m_213846_(message);
    }

    /**
     * Expired entries are removed when checked, so a truce ends on time even between update runs.
     */
    public boolean isPlayerUnderTruce(UUID playerUUID, long currentGameTime) {
        if (playerUUID == null) {
            return false;
        }
        TruceState state = activeTruces.get(playerUUID);
        if (state == null) {
            return false;
        }
        if (currentGameTime >= state.expiryTick()) {
            activeTruces.remove(playerUUID);
            return false;
        }
        return true;
    }

    /**
     * Same expiry check as isPlayerUnderTruce; a live truce only blocks damage if it was granted
     * with immunity.
     */
    public boolean isBossImmuneToPlayer(UUID playerUUID, long currentGameTime) {
        if (playerUUID == null) {
            return false;
        }
        TruceState state = activeTruces.get(playerUUID);
        if (state == null) {
            return false;
        }
        if (currentGameTime >= state.expiryTick()) {
            activeTruces.remove(playerUUID);
            return false;
        }
        return state.bossImmuneToDamage();
    }

    /**
     * Spawns only when no boss is living, some online player still needs one, and the shared
     * cooldown has passed. Every online player is then put on that boss, including those who no
     * longer need one.
     */
    private void ensureSharedBoss(MinecraftServer server) {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        if (players.isEmpty()) return;

        BossProgressManager progress = getProgressManager(server);
        boolean anyNeedsBoss = players.stream()
                .anyMatch(player -> playerNeedsBoss(progress, player.m_20148_()));

        List<PlayerBoss> bosses = getLivingBosses();
        // Whichever living boss the map yields first is kept as the shared one.
        PlayerBoss sharedBoss = bosses.isEmpty() ? null : bosses.get(0);

        if (sharedBoss == null) {
            if (!anyNeedsBoss) {
                return;
            }

            // Check respawn timer for shared boss using a synthetic UUID
            UUID sharedBossKey = new UUID(0L, 0L);
            if (!canBossRespawn(sharedBossKey)) {
                return;
            }

            // Spawns next to a player who still needs a boss; the first online player is only a
            // fallback.
            ServerPlayer anchor = players.stream()
                    .filter(player -> playerNeedsBoss(progress, player.m_20148_()))
                    .findFirst()
                    .orElse(players.get(0));

            sharedBoss = spawnBoss(anchor.m_284548_(), anchor.m_20183_());
            if (sharedBoss == null) {
                return;
            }

            // Read again so the list holds the boss just spawned, which spawnBoss registered
            // before returning.
            bosses = getLivingBosses();
        }

        // Every living boss after the chosen one is discarded; its map entries are cleared by a
        // later cleanup.
        for (int i = 1; i < bosses.size(); i++) {
            PlayerBoss extra = bosses.get(i);
            if (extra != null) {
                extra.m_146870_();
            }
        }

        UUID bossUUID = sharedBoss.m_20148_();
        for (ServerPlayer player : players) {
            assignPlayerToBoss(player.m_20148_(), bossUUID);
        }
    }

    /**
     * A player who already has a living boss keeps it, even after the dragon; a new boss needs
     * both an unfinished dragon and an expired personal cooldown.
     */
    private void ensurePerPlayerBosses(MinecraftServer server) {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        BossProgressManager progress = getProgressManager(server);

        for (ServerPlayer player : players) {
            UUID playerUUID = player.m_20148_();
            boolean requiresBoss = playerNeedsBoss(progress, playerUUID);
            UUID bossUUID = playerToBoss.get(playerUUID);
            PlayerBoss boss = bossUUID != null ? activeBosses.get(bossUUID) : null;

            if (boss != null && boss.m_6084_() && !boss.m_213877_()) {
                // Repairs the case where the maps point at the boss but the boss's own list lacks
                // the player.
                if (!boss.getAssignedPlayers().contains(playerUUID)) {
                    assignPlayerToBoss(playerUUID, boss.m_20148_());
                }
                continue;
            }

            if (!requiresBoss || !canBossRespawn(playerUUID)) {
                continue;
            }

            spawnBossFor(player);
        }
    }

    /**
     * A boss near the player, assigned to them: PER_PLAYER's spawn, and an OP's spawn-boss in
     * MANUAL mode, where no update spawns one.
     */
    public void spawnBossFor(ServerPlayer player) {
        // If spawning fails, nothing is assigned and no error is raised.
        PlayerBoss newBoss = spawnBoss(player.m_284548_(), player.m_20183_());
        if (newBoss != null) {
            assignPlayerToBoss(player.m_20148_(), newBoss.m_20148_());
        }
    }

    /**
     * With no players online, every boss is removed. Otherwise it adds or discards bosses to match
     * the target count, then spreads the players over them again.
     */
    private void ensureRatioBosses(MinecraftServer server) {
        List<ServerPlayer> players = server.m_6846_().m_11314_();
        int playerCount = players.size();
        if (playerCount == 0) {
            despawnAllBosses();
            return;
        }

        int ratio = resolveConfiguredRatio();
        // Ceiling division: 5 players with a ratio of 2 give ceil(2.5) = 3 bosses; 4 players give
        // 2.
        int requiredBosses = (int) Math.ceil((double) playerCount / ratio);
        List<PlayerBoss> bosses = getLivingBosses();

        if (bosses.size() < requiredBosses) {
            // Check respawn timer for ratio mode using a synthetic UUID
            UUID ratioModeKey = new UUID(1L, 0L);
            if (!canBossRespawn(ratioModeKey)) {
                // While the ratio cooldown runs, the method returns before redistributePlayers, so
                // assignments stay as they are this pass.
                return;
            }

            int toSpawn = requiredBosses - bosses.size();
            for (int i = 0; i < toSpawn; i++) {
                // Each new boss appears near a randomly chosen online player, so one player can
                // anchor several.
                ServerPlayer anchor = players.get(ThreadLocalRandom.current().nextInt(players.size()));
                PlayerBoss newBoss = spawnBoss(anchor.m_284548_(), anchor.m_20183_());
                if (newBoss != null) {
                    bosses.add(newBoss);
                }
            }
        } else if (bosses.size() > requiredBosses) {
            // Bosses past the target count in list order are discarded; which ones are kept
            // depends on the map's iteration order.
            for (int i = requiredBosses; i < bosses.size(); i++) {
                PlayerBoss extra = bosses.get(i);
                if (extra != null) {
                    extra.m_146870_();
                }
            }
        }

        redistributePlayers(players);
    }

    private PlayerBoss spawnBoss(ServerLevel level, BlockPos anchorPos) {
        return spawnBoss(level, anchorPos, null);
    }

    /**
     * The boss is placed up to 5 blocks away on each horizontal axis, on top of the surface. A
     * snapshot restores stored state; without one it takes the world boss level, at least 1.
     */
    private PlayerBoss spawnBoss(ServerLevel level, BlockPos anchorPos, @Nullable CompoundTag snapshot) {
        if (level == null) return null;

        PlayerBoss boss = new PlayerBoss(ModEntities.PLAYER_BOSS.get(), level);
        // nextInt(10) - 5 gives offsets from -5 to 4, so the spot is not centered exactly on the
        // anchor.
        BlockPos spawnPos = anchorPos.m_7918_(
                level.f_46441_.m_188503_(10) - 5,
                0,
                level.f_46441_.m_188503_(10) - 5
        );
        // Moves the spot to the top of the MOTION_BLOCKING_NO_LEAVES heightmap so the boss does
        // not appear inside blocks.
        spawnPos = level.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnPos);
        boss.m_7678_(
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5,
                level.f_46441_.m_188501_() * 360.0f,
                0.0f
        );

        if (snapshot != null) {
            applySnapshotToBoss(boss, snapshot);
        } else {
            int worldLevel = BossLevelManager.get(level).getLevel();
            boss.setBossLevel(Math.max(1, worldLevel), false);
        }

        // Only a boss the level accepted is tracked; otherwise null is returned and nothing is
        // registered.
        if (level.m_7967_(boss)) {
            // Register immediately so subsequent ensure* passes see the living boss
            activeBosses.put(boss.m_20148_(), boss);
            bossToPlayers.putIfAbsent(boss.m_20148_(), new ArrayList<>());
            return boss;
        }

        return null;
    }

    /**
     * The steps must run in this order: drop bosses that are no longer living, then player entries
     * pointing at dropped bosses, then boss lists for dropped bosses, then players that moved
     * elsewhere. Bosses left with no players at all are discarded.
     */
    private void cleanupInvalidEntries(MinecraftServer server) {
        // Remove invalid boss references
        List<UUID> invalidBosses = new ArrayList<>();
        for (Map.Entry<UUID, PlayerBoss> entry : activeBosses.entrySet()) {
            if (!isBossValid(entry.getKey())) {
                invalidBosses.add(entry.getKey());
            }
        }
        invalidBosses.forEach(this::unregisterBoss);

        // Clean up playerToBoss map
        playerToBoss.entrySet().removeIf(entry -> !activeBosses.containsKey(entry.getValue()));

        // Clean up bossToPlayers map
        bossToPlayers.keySet().retainAll(activeBosses.keySet());

        // Update bosses' assigned players
        for (Map.Entry<UUID, List<UUID>> entry : bossToPlayers.entrySet()) {
            UUID bossUUID = entry.getKey();
            List<UUID> assigned = entry.getValue();

            // Remove invalid player references
            assigned.removeIf(uuid -> !bossUUID.equals(playerToBoss.getOrDefault(uuid, bossUUID)));

            // Update boss's assigned players
            PlayerBoss boss = activeBosses.get(bossUUID);
            if (boss != null) {
                boss.setAssignedPlayers(new ArrayList<>(assigned));
            }
        }

        // Remove bosses with no assigned players
        List<UUID> bossesWithoutPlayers = bossToPlayers.entrySet().stream()
                .filter(entry -> entry.getValue().isEmpty())
                .map(Map.Entry::getKey)
                .collect(Collectors.toList());

        // Bosses with no players are discarded as well as unregistered, so a newly spawned boss
        // that has not been assigned yet is removed here.
        for (UUID bossUUID : bossesWithoutPlayers) {
            PlayerBoss boss = activeBosses.get(bossUUID);
            if (boss != null && boss.m_6084_()) {
                boss.m_146870_();
            }
            unregisterBoss(bossUUID);
        }
    }

    /**
     * Clears every assignment and deals players out round-robin. Example: 5 players and 3 bosses
     * give bosses 0, 1, 2, 0, 1.
     */
    private void redistributePlayers(List<ServerPlayer> players) {
        List<PlayerBoss> bosses = getLivingBosses();

        if (bosses.isEmpty()) {
            return;
        }

        // Keep only living bosses in the assignment maps, then reassign everyone
        Set<UUID> bossIds = bosses.stream()
                .map(Entity::m_20148_)
                .collect(Collectors.toSet());
        bossToPlayers.keySet().retainAll(bossIds);
        // Lists are emptied, not removed, so each living boss keeps its entry before being
        // refilled.
        bossToPlayers.values().forEach(List::clear);
        playerToBoss.clear();

        for (int i = 0; i < players.size(); i++) {
            ServerPlayer player = players.get(i);
            PlayerBoss boss = bosses.get(i % bosses.size());
            assignPlayerToBoss(player.m_20148_(), boss.m_20148_());
        }
    }

    private void despawnAllBosses() {
        // Iterates a copy, then clears all three maps; cooldowns, truces and stored names are
        // kept.
        for (PlayerBoss boss : new ArrayList<>(activeBosses.values())) {
            if (boss != null && boss.m_6084_()) {
                boss.m_146870_();
            }
        }
        activeBosses.clear();
        bossToPlayers.clear();
        playerToBoss.clear();
    }

    private boolean isBossValid(UUID bossUUID) {
        PlayerBoss boss = activeBosses.get(bossUUID);
        return boss != null && boss.m_6084_() && !boss.m_213877_();
    }

    private List<PlayerBoss> getLivingBosses() {
        List<PlayerBoss> bosses = new ArrayList<>();
        for (PlayerBoss boss : activeBosses.values()) {
            if (boss != null && boss.m_6084_() && !boss.m_213877_()) {
                bosses.add(boss);
            }
        }
        return bosses;
    }

    /**
     * Null when there is no overworld, and playerNeedsBoss then treats every player as still
     * needing a boss.
     */
    private BossProgressManager getProgressManager(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        return overworld != null ? BossProgressManager.get(overworld) : null;
    }

    private boolean playerNeedsBoss(BossProgressManager progress, UUID playerUUID) {
        return progress == null || !progress.hasDefeatedDragon(playerUUID);
    }

    /**
     * Keys missing from the tag leave the boss's defaults as they are. The name lock is applied
     * only after a non-blank name has been set, so a locked entry with no name locks nothing.
     */
    private void applySnapshotToBoss(PlayerBoss boss, CompoundTag snapshot) {
        if (boss == null || snapshot == null) {
            return;
        }
        if (snapshot.m_128441_("BossLevel")) {
            boss.setBossLevel(snapshot.m_128451_("BossLevel"), false);
        }
        if (snapshot.m_128441_("BossName")) {
            String name = snapshot.m_128461_("BossName");
            if (!name.isBlank()) {
                boss.setBossName(name);
                if (snapshot.m_128441_("BossNameLocked")) {
                    boolean wasLocked = snapshot.m_128471_("BossNameLocked");
                    if (wasLocked) {
                        boss.lockBossName();
                    }
                }
            }
        }

        if (snapshot.m_128441_("Hunger")) {
            boss.setHunger(snapshot.m_128451_("Hunger"));
        }

        if (snapshot.m_128441_("WasAngry")) {
            boss.setAngry(snapshot.m_128471_("WasAngry"));
        }

        if (snapshot.m_128441_("CustomNormalTexture")) {
            String normalTexture = snapshot.m_128461_("CustomNormalTexture");
            if (!normalTexture.isBlank()) {
                boss.setCustomNormalTexture(normalTexture);
            }
        }

        if (snapshot.m_128441_("CustomHostileTexture")) {
            String hostileTexture = snapshot.m_128461_("CustomHostileTexture");
            if (!hostileTexture.isBlank()) {
                boss.setCustomHostileTexture(hostileTexture);
            }
        }
    }

    /**
     * Trims and upper-cases with Locale.ROOT, so " per_player " becomes PER_PLAYER. Unknown values
     * fall back to SHARED and warn once per distinct value; a valid value clears that memory.
     */
    private String normalizeSpawnMode(String rawMode) {
        if (rawMode == null) {
            return DEFAULT_SPAWN_MODE;
        }

        String normalized = rawMode.trim().toUpperCase(Locale.ROOT);
        if (!VALID_SPAWN_MODES.contains(normalized)) {
            if (!Objects.equals(lastInvalidModeLogged, normalized)) {
                LOGGER.warn("Invalid bossSpawnMode '{}' provided, falling back to {}.", rawMode, DEFAULT_SPAWN_MODE);
                lastInvalidModeLogged = normalized;
            }
            return DEFAULT_SPAWN_MODE;
        }
        lastInvalidModeLogged = null;
        return normalized;
    }

    private String resolveConfiguredSpawnMode() {
        try {
            // An IllegalStateException here, which this code treats as the config not being loaded
            // yet, gives the default mode instead of failing.
            return EvilCompanionConfig.BOSS_SPAWN_MODE.get();
        } catch (IllegalStateException ex) {
            LOGGER.debug("Config not ready for bossSpawnMode; falling back to default.");
            return DEFAULT_SPAWN_MODE;
        }
    }

    private int resolveConfiguredRatio() {
        try {
            // At least 1 so the ceiling division in ensureRatioBosses always divides by a positive
            // number.
            return Math.max(1, EvilCompanionConfig.BOSS_PER_PLAYER_RATIO.get());
        } catch (IllegalStateException ex) {
            LOGGER.debug("Config not ready for bossPerPlayerRatio; using default {}.", DEFAULT_RATIO);
            return DEFAULT_RATIO;
        }
    }
}

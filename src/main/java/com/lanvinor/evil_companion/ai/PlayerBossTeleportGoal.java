/*
 * Brings the boss next to an assigned player who has moved far from it, taking such players in
 * turn. m_8036_ requires a server level, an allowed phase (level at or below UNHOSTILE_LEVEL_CAP
 * while not angry, or any level above it), an elapsed game-time cooldown and at least one distant
 * eligible player. m_8056_ then rebuilds the distant list, picks a target with a rotating index
 * and moves the boss to a random spot around that player. currentPlayerIndex advances on every
 * pick, even when the move is then abandoned, while lastTeleportGameTime is set only after the
 * boss has actually moved.
 */
package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

public class PlayerBossTeleportGoal extends Goal {
    private final PlayerBoss boss;
    /**
     * Starts at 0, so the first move waits until the world's game time reaches the cooldown; with
     * a 200-tick cooldown and game time 150, m_8036_ still returns false.
     */
    private long lastTeleportGameTime = 0;
    /**
     * Position in the distant list, which is sorted farthest first; it is reduced modulo the list
     * size before each use because the list can shrink between runs.
     */
    private int currentPlayerIndex = 0; // For round-robin teleportation
    
    public PlayerBossTeleportGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP));
    }
    
    @Override
    public boolean m_8036_() {
        if (!(boss.m_9236_() instanceof ServerLevel)) {
            return false;
        }
        
        int level = boss.getBossLevel();
        // Example with a cap of 10: level 10 and angry fits neither phase and is rejected; level
        // 11 counts as hostile whether angry or not.
        boolean canTeleportUnhostile = level <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get() && !boss.isAngry();
        boolean canTeleportHostile = level > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
        
        if (!canTeleportUnhostile && !canTeleportHostile) {
            return false;
        }
        
        // Check cooldown using game time
        long cooldownTicks = getTeleportCooldownTicks(canTeleportHostile);
        ServerLevel serverLevel = (ServerLevel) boss.m_9236_();
        long currentGameTime = serverLevel.m_46467_();
        if (currentGameTime - lastTeleportGameTime < cooldownTicks) {
            return false;
        }
        
        // Check if there are assigned players in the world
        List<UUID> assignedPlayers = boss.getAssignedPlayers();
        // Same empty check as collectEligiblePlayers, done here before any player lookup.
        if (assignedPlayers == null || assignedPlayers.isEmpty()) {
            return false;
        }
        
        // Check if any assigned player is far away (far enough to teleport)
        return hasDistantPlayer();
    }
    
    @Override
    public void m_8056_() {
        // The distant list is built again here, not reused from m_8036_, so it reflects player
        // positions at this moment.
        teleportToDistantPlayer();
    }
    
    @Override
    public boolean m_8045_() {
        return false; // One-shot goal
    }
    
    /**
     * Config seconds are clamped to at least 1 and turned into ticks at 20 per second. Worked
     * example with TELEPORT_COOLDOWN 60, so 1200 ticks: unhostile below the cap gives 1200,
     * exactly at the cap gives 600, hostile level 20 divides by 2 for 600, and level 40 or more
     * divides by 4 for 300. With a config of 5 (100 ticks) the hostile floor of 200 is longer than
     * the unhostile value.
     */
    private long getTeleportCooldownTicks(boolean isHostilePhase) {
        int level = boss.getBossLevel();
        long baseSeconds = Math.max(1, EvilCompanionConfig.TELEPORT_COOLDOWN.get());
        long baseTicks = Math.max(20L, baseSeconds * 20L);
        
        if (!isHostilePhase) {
            // Bosses at the unhostile level cap get half the cooldown time
            if (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
                return Math.max(80L, baseTicks / 2L); // Halve the cooldown (minimum 4 seconds)
            }
            return baseTicks;
        }
        
        // Hostile bosses get faster, escalating teleports as they level.
        int scalingSteps = Math.max(1, Math.min(4, level / 8));
        return Math.max(200L, baseTicks / scalingSteps);
    }
    
    private void teleportToDistantPlayer() {
        List<ServerPlayer> distantPlayers = getDistantPlayers();
        if (distantPlayers.isEmpty()) {
            return;
        }
        
        // Round-robin: cycle through players to ensure fairness
        currentPlayerIndex = currentPlayerIndex % distantPlayers.size();
        ServerPlayer targetPlayer = distantPlayers.get(currentPlayerIndex);
        currentPlayerIndex = (currentPlayerIndex + 1) % distantPlayers.size();
        
        // The index has already moved on, so a later early return in teleportToBoss still skips
        // this player next time.
        teleportToBoss(targetPlayer);
    }
    
    private void teleportToBoss(ServerPlayer player) {
        if (!(boss.m_9236_() instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) boss.m_9236_();

        // Don't teleport if the player is on death cooldown
        if (boss.isPlayerOnDeathCooldown(player.m_20148_())) return;
        
        // Find a safe location near the player
        Vec3 playerPos = player.m_20182_();
        BlockPos targetPos = findSafeTeleportLocation(serverLevel, playerPos);
        if (targetPos == null) {
            return; // No safe location found
        }
        
        // Spawn particles at old location
        spawnTeleportEffects(serverLevel, boss.m_20182_());
        
        // Teleport, dropping any path set before it, so the boss does not walk back
        boss.m_6021_(targetPos.m_123341_() + 0.5, targetPos.m_123342_(), targetPos.m_123343_() + 0.5);
        boss.m_21573_().m_26573_();
        
        // Spawn particles at new location
        spawnTeleportEffects(serverLevel, boss.m_20182_());
        
        // Play teleport sound
        boss.playTeleportSound();
        sendTeleportMessage(player);
        
        // Record teleport time
        lastTeleportGameTime = serverLevel.m_46467_();
        
        // Increment greed
        boss.incrementGreed();

        // Record the teleport
        boss.recordTeleport(player);
    }
    
    /**
     * Makes up to 10 random tries inside a square of side twice the radius, centred on the player.
     * Each try drops the column onto the MOTION_BLOCKING_NO_LEAVES heightmap and is accepted when
     * the block below passes m_60804_ and both the target block and the one above pass m_60795_.
     * If all tries fail, the player's own block is returned with none of these checks.
     */
    private BlockPos findSafeTeleportLocation(ServerLevel level, Vec3 playerPos) {
        RandomSource random = level.m_213780_();
        
        for (int attempt = 0; attempt < 10; attempt++) {
            // Random position in teleport radius around player, using config
            int radius = getTeleportRadiusBlocks();
            // The offset lies in [-radius, radius); with radius 8 and a random value of 0.75 it is
            // (0.25) * 2 * 8 = 4 blocks.
            double offsetX = (random.m_188500_() - 0.5) * 2.0 * radius;
            double offsetZ = (random.m_188500_() - 0.5) * 2.0 * radius;
            
            // The int casts truncate toward zero, so -3.7 becomes -3 rather than -4.
            BlockPos testPos = new BlockPos(
                (int) (playerPos.f_82479_ + offsetX),
                (int) (playerPos.f_82480_),
                (int) (playerPos.f_82481_ + offsetZ)
            );
            
            // Find ground level
            testPos = level.m_5452_(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                testPos
            );
            
            // Check if position is safe (solid ground below, air at feet and head)
            BlockPos below = testPos.m_7495_();
            if (level.m_8055_(below).m_60804_(level, below) &&
                level.m_8055_(testPos).m_60795_() &&
                level.m_8055_(testPos.m_7494_()).m_60795_()) {
                return testPos;
            }
        }
        
        // Fallback: teleport directly near player
        return BlockPos.m_274446_(playerPos);
    }
    
    /**
     * Called once before and once after the move. It emits 32 particles of one type and 8 of
     * another, each scattered up to 1 block sideways and 0 to 2 blocks up from pos, with a count
     * of 1 and zero spread and speed.
     */
    private void spawnTeleportEffects(ServerLevel level, Vec3 pos) {
        // Spawn particles
        for (int i = 0; i < 32; i++) {
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double offsetY = level.f_46441_.m_188500_() * 2.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            
            level.m_8767_(
                ParticleTypes.f_123760_,
                pos.f_82479_ + offsetX,
                pos.f_82480_ + offsetY,
                pos.f_82481_ + offsetZ,
                1,
                0.0, 0.0, 0.0,
                0.0
            );
        }
        
        // Spawn some extra particles
        for (int i = 0; i < 8; i++) {
            double offsetX = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            double offsetY = level.f_46441_.m_188500_() * 2.0;
            double offsetZ = (level.f_46441_.m_188500_() - 0.5) * 2.0;
            
            level.m_8767_(
                ParticleTypes.f_123809_,
                pos.f_82479_ + offsetX,
                pos.f_82480_ + offsetY,
                pos.f_82481_ + offsetZ,
                1,
                0.0, 0.0, 0.0,
                0.0
            );
        }
    }

    /**
     * One of the eight lines is chosen uniformly, prefixed with the boss name, and sent only to
     * the player the boss moved to.
     */
    private void sendTeleportMessage(ServerPlayer player) {
        String[] messages = {
            "Surprise! :)",
            "Found you!",
            "Miss me?",
            "Peek-a-boo!",
            "Thought you could hide?",
            "Long time no see!",
            "Boo!",
            "*teleports behind you*"
        };
        
        RandomSource random = boss.m_9236_().m_213780_();
        String message = messages[random.m_188503_(messages.length)];
        player.m_213846_(
            Component.m_237113_("§d[" + boss.getBossName() + "] §f" + message)
        );
    }

    private double getMinTeleportDistance() {
        // Read from config with a safety clamp
        double configured = EvilCompanionConfig.TELEPORT_MIN_DISTANCE.get();
        // Config values below 32 are raised to 32, so a setting of 10 still needs more than 32.
        return Math.max(32.0, configured);
    }

    private int getTeleportRadiusBlocks() {
        // Read from config and clamp to at least 4 blocks to avoid near-instant swaps
        int configured = EvilCompanionConfig.TELEPORT_RADIUS.get();
        return Math.max(4, configured);
    }

    /**
     * Each assigned UUID is looked up in the boss's level. A player is kept when it is a
     * ServerPlayer that passes m_6084_, fails m_5833_, has the same m_46472_ key as the boss's
     * level and is not on death cooldown. Output follows the assigned-list order, and a UUID
     * listed twice yields the player twice.
     */
    private List<ServerPlayer> collectEligiblePlayers() {
        List<ServerPlayer> result = new ArrayList<>();
        List<UUID> assignedPlayers = boss.getAssignedPlayers();

        if (assignedPlayers == null || assignedPlayers.isEmpty()) {
            return result;
        }

        for (UUID playerUUID : assignedPlayers) {
            Player p = boss.m_9236_().m_46003_(playerUUID);
            if (p instanceof ServerPlayer sp &&
                sp.m_6084_() &&
                !sp.m_5833_() &&
                sp.m_9236_().m_46472_() == boss.m_9236_().m_46472_() &&
                !boss.isPlayerOnDeathCooldown(sp.m_20148_())) {
                result.add(sp);
            }
        }

        return result;
    }

    private List<ServerPlayer> getDistantPlayers() {
        double minDistance = getMinTeleportDistance();
        List<ServerPlayer> players = collectEligiblePlayers();
        // A player exactly at the minimum is dropped, since the test is at most, not below.
        players.removeIf(p -> boss.m_20270_(p) <= minDistance);
        // Sorted by the m_20270_ value in descending order, so index 0 holds the largest.
        players.sort((p1, p2) -> Double.compare(boss.m_20270_(p2), boss.m_20270_(p1)));
        return players;
    }

    private boolean hasDistantPlayer() {
        return !getDistantPlayers().isEmpty();
    }
    
}

/*
 * Walls the boss's current Player target inside a ring of blocks. m_8036_ passes only for a
 * hostile boss whose shared attack ability is ready, whose level meets TRAP_MIN_LEVEL, which is in
 * a server level, whose own trap cooldown has elapsed, and whose m_5448_ target is a Player within
 * range; it then stores that player in targetPlayer. m_8056_ uses that field to place blocks, play
 * a sound, message the player and start both cooldowns, and m_8041_ clears the field.
 */
package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class PlayerBossTrapGoal extends Goal {
    private final PlayerBoss boss;
    private Player targetPlayer;
    /**
     * Defaults to 0, so the trap cooldown is measured from game time 0 until the first trap.
     */
    private long lastTrapTime;

    public PlayerBossTrapGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.noneOf(Goal.Flag.class));
    }

    @Override
    public boolean m_8036_() {
        // Only hostile bosses can trap
        if (!boss.isHostile()) {
            return false;
        }

        // Check if attack ability is on cooldown
        if (!boss.canUseAttackAbility()) {
            return false;
        }

        // Level check
        if (boss.getBossLevel() < EvilCompanionConfig.TRAP_MIN_LEVEL.get()) {
            return false;
        }

        // Check if server level
        if (!(boss.m_9236_() instanceof ServerLevel)) {
            return false;
        }

        ServerLevel serverLevel = (ServerLevel) boss.m_9236_();
        
        // Cooldown
        long currentTime = serverLevel.m_46467_();
        // Config seconds times 20 ticks, with no clamp; a setting of 0 leaves only the shared
        // attack-ability check.
        long cooldownTicks = EvilCompanionConfig.TRAP_COOLDOWN.get() * 20L;
        if (currentTime - lastTrapTime < cooldownTicks) {
            return false;
        }

        // Check target
        if (!(boss.m_5448_() instanceof Player player)) {
            return false;
        }

        double dist = boss.m_20270_(player);
        // Must be within trap range but at least 3 blocks away
        if (dist > EvilCompanionConfig.TRAP_RANGE.get() || dist < 3.0) {
            return false;
        }

        this.targetPlayer = player;
        return true;
    }

    @Override
    public boolean m_8045_() {
        // One-shot goal
        return false;
    }

    @Override
    public void m_8056_() {
        if (targetPlayer == null || !(boss.m_9236_() instanceof ServerLevel)) return;
        ServerLevel serverLevel = (ServerLevel) boss.m_9236_();

        // Mark attack ability as used
        boss.markAttackAbilityUsed();

        BlockState trapBlock = getTrapBlockForLevel();
        // The ring is anchored on the player's block, and the y loop covers that layer and the two
        // above it.
        BlockPos playerPos = targetPlayer.m_20183_();
        
        // Build a hollow 5x5 ring of walls, 3 blocks high, around the player
        int boxRadius = 2; // 5x5
        int boxHeight = 3;
        
        // Of the 5 × 5 × 3 = 75 positions, only the 16 edge cells per layer (48 in all) are
        // considered, leaving the inner 3 × 3 open.
        for (int y = 0; y < boxHeight; y++) {
            for (int x = -boxRadius; x <= boxRadius; x++) {
                for (int z = -boxRadius; z <= boxRadius; z++) {
                    // Hollow box logic
                    boolean isEdgeX = (x == -boxRadius || x == boxRadius);
                    boolean isEdgeZ = (z == -boxRadius || z == boxRadius);
                    boolean isEdge = isEdgeX || isEdgeZ;
                    
                    if (isEdge) {
                        BlockPos placePos = playerPos.m_7918_(x, y, z);
                        BlockState currentState = serverLevel.m_8055_(placePos);
                        Block currentBlock = currentState.m_60734_();
                        
                        // Don't overwrite protected blocks; only replace air and a few soft blocks
                        if (currentBlock != Blocks.f_50752_ &&
                            currentBlock != Blocks.f_50375_ &&
                            currentBlock != Blocks.f_50272_ &&
                            currentBlock != Blocks.f_50448_ &&
                            currentBlock != Blocks.f_50447_ &&
                            currentBlock != Blocks.f_50257_ &&
                            currentBlock != Blocks.f_50258_ &&
                            currentBlock != Blocks.f_50446_ &&
                            (currentState.m_60795_() ||
                             currentState.m_60713_(Blocks.f_50034_) ||
                             currentState.m_60713_(Blocks.f_50359_) ||
                             currentState.m_60713_(Blocks.f_50035_))) {
                            serverLevel.m_7731_(placePos, trapBlock, 3);
                        }
                    }
                }
            }
        }
        
        // Play animation (swing)
        boss.m_6674_(InteractionHand.MAIN_HAND);
        
        // Sound
        serverLevel.m_5594_(null, playerPos, SoundEvents.f_12447_, SoundSource.HOSTILE, 1.0f, 0.8f);
        
        // Message
        String trapMessage = String.format("§c%s trapped you in a box!", boss.getBossName());
        targetPlayer.m_213846_(Component.m_237113_(trapMessage));
        
        // Game time is read after the blocks, sound and message, and m_8036_ compares against it
        // next time.
        lastTrapTime = serverLevel.m_46467_();
        boss.incrementGreed();
    }
    
    @Override
    public void m_8041_() {
        targetPlayer = null;
    }

    /**
     * Four tiers: level 20 and up, 15 to 19, 10 to 14, and below 10 each get their own block.
     */
    private BlockState getTrapBlockForLevel() {
        int level = boss.getBossLevel();
        
        if (level >= 20) {
            return Blocks.f_50080_.m_49966_();
        } else if (level >= 15) {
            return Blocks.f_152550_.m_49966_();
        } else if (level >= 10) {
            return Blocks.f_50652_.m_49966_();
        } else {
            return Blocks.f_50493_.m_49966_();
        }
    }
}

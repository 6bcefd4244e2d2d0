package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * AI Goal for mining valuable blocks when greed level is high
 * Targets blocks the player is looking at or nearby
 */
public class PlayerBossMineGoal extends Goal {
    private final PlayerBoss boss;
    private Player targetPlayer;
    /**
     * Set only by m_8036_ and cleared after the break or in m_8041_. It must be non-null when
     * m_8056_ runs, because that method reads its coordinates before its own null check.
     */
    private BlockPos targetBlock;
    /**
     * Counts ticks spent within reach of targetBlock, not ticks since the goal started.
     */
    private int miningTime;
    /**
     * Decremented once per m_8036_ call that reaches the cooldown check, not once per tick.
     */
    private int searchCooldown;
    
    public PlayerBossMineGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        this.searchCooldown = 0;
    }
    
    /**
     * MINING_COOLDOWN / 5 ticks in reach before the break. Example: 100 gives 20, or 10 at exactly
     * the unhostile cap. Values under 5 give 0, so the block breaks on the first tick in reach.
     */
    private int getMaxMiningTime() {
        int level = boss.getBossLevel();
        int unhostileCap = EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
        int baseTime = EvilCompanionConfig.MINING_COOLDOWN.get() / 5;
        // Half cooldown for unhostile entities
        return (level == unhostileCap) ? baseTime / 2 : baseTime;
    }
    
    /**
     * The gates run in order. No nearby player arms a 20-call cooldown and an empty random scan
     * arms 40. A failed look-at check followed by a failed roll arms none, so the next call tries
     * again.
     */
    @Override
    public boolean m_8036_() {
        // Mining is disabled in this dimension
        if (boss.m_9236_().m_46472_() == Level.f_46430_) return false;
        
        // Skip mining if aggro or non-hostile with attack ability (level > unhostile cap)
        if (boss.isHostile() || boss.isAngry() || boss.getBossLevel() > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) return false;
        
        // Skip if has a target
        if (boss.m_5448_() != null) return false;
        
        // Skip if on cooldown from failed search
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        
        // Check nearby players for valuable blocks they might be working with
        this.targetPlayer = boss.m_9236_().m_45930_(boss, 10.0);
        if (this.targetPlayer == null) {
            searchCooldown = 20;
            return false;
        }
        
        // Look for blocks the player is looking at or near them
        BlockPos playerLookingAt = this.getBlockPlayerIsLookingAt(this.targetPlayer);
        if (playerLookingAt != null && isValuableBlock(playerLookingAt)) {
            this.targetBlock = playerLookingAt;
            return true;
        }
        
        // 3% chance to search nearby for valuable blocks
        if (boss.m_217043_().m_188503_(100) < 3) {
            // The scan reads 11x7x11 = 847 positions, which is why it sits behind the 3% roll.
            BlockPos nearbyValuable = this.findNearbyValuableBlock();
            if (nearbyValuable != null) {
                this.targetBlock = nearbyValuable;
                return true;
            }
            searchCooldown = 40; // Cooldown if nothing found
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // Stop mining if aggro or targeting something
        if (boss.isHostile() || boss.isAngry() || boss.m_5448_() != null) {
            return false;
        }
        // miningTime only grows while the boss is in reach. This bound ends a stalled break; a walk
        // that ends, or is given up, out of reach ends the goal too.
        if (this.miningTime >= this.getMaxMiningTime() + 40) return false;
        if (this.targetBlock != null && boss.m_21573_().m_26571_() && boss.m_20275_(this.targetBlock.m_123341_() + 0.5,
                this.targetBlock.m_123342_() + 0.5, this.targetBlock.m_123343_() + 0.5) >= 9) return false;
        return this.targetBlock != null && boss.m_9236_().m_8055_(this.targetBlock).m_60734_() != Blocks.f_50016_;
    }
    
    @Override
    public void m_8056_() {
        this.miningTime = 0;
        boss.m_21573_().m_26519_(this.targetBlock.m_123341_(), this.targetBlock.m_123342_(), this.targetBlock.m_123343_(), 1.0);
        // Prepare utility tool before mining
        if (this.targetBlock != null) {
            BlockState state = boss.m_9236_().m_8055_(this.targetBlock);
            boss.prepareUtilityForBlock(state);
        }
    }
    
    @Override
    public void m_8037_() {
        if (this.targetBlock == null) return;
        
        // Look at target block
        boss.m_21563_().m_24946_(this.targetBlock.m_123341_() + 0.5, 
                                 this.targetBlock.m_123342_() + 0.5, 
                                 this.targetBlock.m_123343_() + 0.5);
        
        // Check distance
        double distanceSqr = boss.m_20275_(this.targetBlock.m_123341_() + 0.5, 
                                        this.targetBlock.m_123342_() + 0.5, 
                                        this.targetBlock.m_123343_() + 0.5);
        
        if (distanceSqr < 9) { // Within 3 blocks
            this.miningTime++;
            
            // Simulate mining animation
            if (this.miningTime % 5 == 0) {
                boss.m_6674_(InteractionHand.MAIN_HAND);
            }
            
            // The state is read before the break call, so the collected item matches the block
            // that was there.
            if (this.miningTime >= this.getMaxMiningTime()) {
                // Get the block before mining it
                BlockState state = boss.m_9236_().m_8055_(this.targetBlock);
                Block block = state.m_60734_();
                
                // Add building blocks to inventory before destroying
                if (isBuildingBlock(block)) {
                    ItemStack blockStack = new ItemStack(block.m_5456_());
                    if (!blockStack.m_41619_()) {
                        boss.addBuildingBlock(blockStack);
                    }
                }
                
                // Break the block, dropping its items
                boss.m_9236_().m_46953_(this.targetBlock, true, this.boss);
                // Greed rises only after an actual break, not when mining starts.
                boss.incrementGreed();
                
                // Release utility tool after mining
                boss.releaseUtilityTool();
                
                // Clearing the target makes m_8045_ return false at its next check.
                this.targetBlock = null;
            }
        }
    }
    
    @Override
    public void m_8041_() {
        // Runs on every stop, including after a successful break, so releaseUtilityTool can be
        // called twice in a row.
        this.targetBlock = null;
        this.miningTime = 0;
        
        // Release utility tool if mining failed
        boss.releaseUtilityTool();
    }
    
    /**
     * Get the block the player is looking at
     */
    private BlockPos getBlockPlayerIsLookingAt(Player player) {
        // Simple approximation - get block in front of player
        BlockPos frontPos = player.m_20183_().m_121945_(player.m_6350_());
        
        // Check if it's a valuable block
        if (isValuableBlock(frontPos)) {
            return frontPos;
        }
        return null;
    }
    
    /**
     * Check if a block is considered valuable
     */
    private boolean isValuableBlock(BlockPos pos) {
        BlockState state = boss.m_9236_().m_8055_(pos);
        Block block = state.m_60734_();
        
        return block == Blocks.f_50089_ || block == Blocks.f_152474_ ||
               block == Blocks.f_49995_ || block == Blocks.f_152467_ ||
               block == Blocks.f_49996_ || block == Blocks.f_152468_ ||
               block == Blocks.f_49997_ || block == Blocks.f_152469_ ||
               block == Blocks.f_50264_ || block == Blocks.f_152479_ ||
               block == Blocks.f_50059_ || block == Blocks.f_152472_ ||
               block == Blocks.f_50173_ || block == Blocks.f_152473_ ||
               state.m_204336_(BlockTags.f_13106_);
    }
    
    /**
     * Search for valuable blocks nearby
     */
    private BlockPos findNearbyValuableBlock() {
        BlockPos bossPos = boss.m_20183_();
        
        // The scan runs x, then y, then z from the negative corner. The first match in that order
        // is returned, not the nearest one.
        for (int x = -5; x <= 5; x++) {
            for (int y = -3; y <= 3; y++) {
                for (int z = -5; z <= 5; z++) {
                    BlockPos checkPos = bossPos.m_7918_(x, y, z);
                    if (isValuableBlock(checkPos)) {
                        return checkPos;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Check if a block is a building block that can be collected
     */
    private boolean isBuildingBlock(Block block) {
        // Collect common building materials
        return block == Blocks.f_50652_ ||
               block == Blocks.f_50069_ ||
               block == Blocks.f_50493_ ||
               block == Blocks.f_50134_ ||
               block == Blocks.f_50334_ ||
               block == Blocks.f_50228_ ||
               block == Blocks.f_50122_ ||
               block.toString().toLowerCase().contains("planks") ||
               block.toString().toLowerCase().contains("log");
    }
}

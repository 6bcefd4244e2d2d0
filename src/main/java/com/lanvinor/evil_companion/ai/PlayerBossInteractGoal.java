package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.ButtonBlock;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.state.BlockState;

/**
 * AI Goal for interacting with blocks like buttons and levers
 * Allows boss to activate redstone mechanisms
 */
public class PlayerBossInteractGoal extends Goal {
    private final PlayerBoss boss;
    private BlockPos targetInteractable;
    /**
     * Set to 40 after each button press or lever toggle. It counts down on each m_8036_ call (and in
     * m_183429_ while the goal runs), and m_8036_ refuses to start while it is positive.
     */
    private int interactCooldown;
    /**
     * The scan covers x and z in -3..3 and y in -1..2, which is 7x4x7 = 196 block reads per
     * search.
     */
    private static final int SEARCH_RADIUS = 3; // Only search close blocks
    
    public PlayerBossInteractGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }
    
    /**
     * Runs a full scan on every call that passes the cooldown and navigation gates.
     */
    @Override
    public boolean m_8036_() {
        if (interactCooldown > 0) {
            interactCooldown--;
            return false;
        }
        
        // Only interact while navigating or chasing a target
        if (boss.m_21573_().m_26571_() && boss.m_5448_() == null) return false;
        
        // Find nearby interactable blocks
        this.targetInteractable = this.findNearbyInteractable();
        return this.targetInteractable != null;
    }
    
    @Override
    public boolean m_8045_() {
        // The limits 9 here and 4 in m_8037_ are squared distances, like the 64 used for 8 blocks
        // elsewhere: 3 blocks and 2 blocks.
        if (this.targetInteractable == null) return false;
        
        // Give up if target is too far away
        if (boss.m_20183_().m_123331_(this.targetInteractable) > 9) return false;
        
        // Stop if navigation is complete (reached the block)
        return !boss.m_21573_().m_26571_();
    }
    
    @Override
    public void m_8056_() {
        if (this.targetInteractable != null) {
            boss.m_21573_().m_26519_(this.targetInteractable.m_123341_() + 0.5, 
                                     this.targetInteractable.m_123342_(), 
                                     this.targetInteractable.m_123343_() + 0.5, 1.0);
        }
    }
    
    @Override
    public void m_8037_() {
        if (this.targetInteractable == null) return;
        
        // Look at the interactable
        boss.m_21563_().m_24946_(this.targetInteractable.m_123341_() + 0.5, 
                                 this.targetInteractable.m_123342_() + 0.5, 
                                 this.targetInteractable.m_123343_() + 0.5);
        
        // Check if close enough to interact (within 2 blocks)
        if (boss.m_20183_().m_123331_(this.targetInteractable) <= 4) {
            BlockState state = boss.m_9236_().m_8055_(this.targetInteractable);
            Block block = state.m_60734_();
            
            // Interact with button
            if (block instanceof ButtonBlock) {
                ((ButtonBlock)block).m_51116_(state, boss.m_9236_(), this.targetInteractable);
                boss.m_6674_(InteractionHand.MAIN_HAND);
                // The cooldown together with m_8041_ ends this run, so the same button is not
                // pressed again on the next tick.
                this.interactCooldown = 40;
                this.m_8041_();
            }
            // Interact with lever
            else if (block instanceof LeverBlock) {
                // The toggled state is written back to the level. The sound id is then chosen from
                // the new value, not the old one.
                state = state.m_61122_(LeverBlock.f_54622_);
                boss.m_9236_().m_7731_(this.targetInteractable, state, 3);
                boss.m_9236_().m_5898_(null, state.m_61143_(LeverBlock.f_54622_) ? 1003 : 1004, 
                                       this.targetInteractable, 0);
                boss.m_6674_(InteractionHand.MAIN_HAND);
                this.interactCooldown = 40;
                this.m_8041_();
            }
        }
    }
    
    @Override
    public void m_8041_() {
        this.targetInteractable = null;
        boss.m_21573_().m_26573_();
    }
    
    /**
     * Also counts interactCooldown down while the goal runs, and returns true on every call.
     */
    @Override
    public boolean m_183429_() {
        // Count down the interaction cooldown
        if (this.interactCooldown > 0) {
            this.interactCooldown--;
        }
        return true;
    }
    
    /**
     * Find buttons or levers that are in the path to the target, within the 3 blocks m_8045_ allows
     */
    private BlockPos findNearbyInteractable() {
        // The scan runs x, then y, then z from the negative corner. The first match in that order
        // is returned, not the nearest one.
        BlockPos bossPos = boss.m_20183_();
        
        // Search in a small radius close to the boss
        for (int x = -SEARCH_RADIUS; x <= SEARCH_RADIUS; x++) {
            for (int y = -1; y <= 2; y++) {
                for (int z = -SEARCH_RADIUS; z <= SEARCH_RADIUS; z++) {
                    BlockPos checkPos = bossPos.m_7918_(x, y, z);
                    BlockState state = boss.m_9236_().m_8055_(checkPos);
                    Block block = state.m_60734_();
                    
                    if ((block instanceof ButtonBlock || block instanceof LeverBlock)
                        && bossPos.m_123331_(checkPos) <= 9 && this.isBlockingPath(checkPos)) {
                        return checkPos;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Check if the interactable block is likely blocking the path
     */
    private boolean isBlockingPath(BlockPos pos) {
        BlockPos targetPos = boss.m_21573_().m_26567_();
        if (targetPos == null) return true; // Any block counts if no specific target
        
        BlockPos bossPos = boss.m_20183_();
        // Both values are squared distances. Comparing them directly gives the same ordering as
        // comparing true distances.
        double distToInteractable = bossPos.m_123331_(pos);
        double distToTarget = bossPos.m_123331_(targetPos);
        
        // If interactable is closer than target, it might be blocking
        return distToInteractable < distToTarget;
    }
}

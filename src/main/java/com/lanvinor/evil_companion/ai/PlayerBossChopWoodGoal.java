package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Idle-time goal: walks to a log near leaves, swings until CHOP_DURATION ticks have been counted
 * within reach, breaks it, raises greed and gathers matching drops. It never starts or continues
 * while the boss is hostile or has a target.
 */
public class PlayerBossChopWoodGoal extends Goal {
    private final PlayerBoss boss;
    private BlockPos targetLog;
    private int chopTicks;
    private long lastChopTime;
    private int searchCooldown;
    
    public PlayerBossChopWoodGoal(PlayerBoss boss) {
        this.boss = boss;
        // Claims MOVE and LOOK, so it cannot run alongside another goal holding either flag.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
        this.searchCooldown = 0;
    }
    
    @Override
    public boolean m_8036_() {
        // Only chop wood if it's not targeting anything AND not hostile
        if (boss.isHostile() || boss.m_5448_() != null) {
            return false;
        }
        
        // Throttles scanning: after a failed search the next 40 calls return false without
        // scanning. At one call per tick that is about 2 seconds.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        
        // Check cooldown
        long gameTime = serverLevel.m_46467_();
        // CHOP_COOLDOWN is in seconds and times 20 gives ticks, e.g. 5 gives 100 ticks since the
        // last break. lastChopTime starts at 0, so the first chop also waits until game time
        // passes that value.
        if (gameTime - lastChopTime < EvilCompanionConfig.CHOP_COOLDOWN.get() * 20L) {
            return false;
        }
        
        // Find nearby log
        targetLog = findNearbyLog();
        if (targetLog == null) {
            searchCooldown = 40; // Check again in 2 seconds
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean m_8045_() {
        // If it becomes hostile while chopping, stop immediately
        if (boss.isHostile() || boss.m_5448_() != null) {
            return false;
        }
        
        if (targetLog == null) {
            return false;
        }
        
        BlockState state = boss.m_9236_().m_8055_(targetLog);
        if (!state.m_204336_(BlockTags.f_13106_)) {
            return false;
        }
        
        // Give extra time for item collection (1 second after the chop duration)
        int totalTime = EvilCompanionConfig.CHOP_DURATION.get() + 20;
        // chopTicks only grows while within reach, so walking time is not bounded here. The walk
        // ends when the block changes, or in m_8037_ once the path is walked or refused.
        return chopTicks < totalTime;
    }
    
    @Override
    public void m_8056_() {
        chopTicks = 0;
        equipBestAxe();
        Vec3 targetPos = Vec3.m_82512_(targetLog);
        boss.m_21573_().m_26519_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_, 1.0);
    }
    
    @Override
    public void m_8037_() {
        if (targetLog == null || boss == null) {
            m_8041_();
            return;
        }
        
        // Verify log still exists
        BlockState state = boss.m_9236_().m_8055_(targetLog);
        if (!state.m_204336_(BlockTags.f_13106_)) {
            m_8041_();
            return;
        }
        
        // Face the log
        Vec3 targetPos = Vec3.m_82512_(targetLog);
        boss.m_21563_().m_24946_(targetPos.f_82479_, targetPos.f_82480_, targetPos.f_82481_);
        
        // Move to log
        double distance = boss.m_20182_().m_82554_(targetPos);
        // Measured to targetPos. Beyond 3 blocks the tick only follows the path asked for at the
        // start. Once it is walked, given up or was refused, the log is out of reach: m_8041_
        // clears targetLog so the next continue check ends the goal, and the search rests as after
        // finding nothing.
        if (distance > 3.0) {
            if (boss.m_21573_().m_26571_()) {
                searchCooldown = 40;
                m_8041_();
            }
            return;
        }
        
        // Chop the log
        boss.m_21573_().m_26573_();
        chopTicks++;
        
        // Play chopping animation
        if (chopTicks % 5 == 0) {
            boss.m_6674_(InteractionHand.MAIN_HAND);
        }
        
        // Destroy log after duration
        if (chopTicks >= EvilCompanionConfig.CHOP_DURATION.get() && boss.m_9236_() instanceof ServerLevel serverLevel) {
            // Break block with particles and sound, then manually collect drops
            serverLevel.m_46953_(targetLog, true, boss);
            
            // Recorded after the break, so the cooldown in m_8036_ runs from the last completed
            // chop, not from its start.
            boss.incrementGreed();
            lastChopTime = serverLevel.m_46467_();
            
            // Auto-collect wood items that fell nearby
            boss.collectDropsMatching(targetLog, stack -> 
                stack.m_150930_(Items.f_41837_) || 
                stack.m_150930_(Items.f_41839_) ||
                stack.m_150930_(Items.f_41838_) ||
                stack.m_150930_(Items.f_41840_) ||
                stack.m_150930_(Items.f_41841_) ||
                stack.m_150930_(Items.f_41842_) ||
                stack.m_150930_(Items.f_220179_) ||
                stack.m_150930_(Items.f_271090_) ||
                stack.m_150930_(Items.f_42647_) ||
                stack.m_150930_(Items.f_42398_)
            );
        }
    }
    
    @Override
    public void m_8041_() {
        // Clearing targetLog is what makes m_8045_ return false after an early stop from m_8037_.
        targetLog = null;
        chopTicks = 0;
        boss.m_21573_().m_26573_();
    }
    
    /**
     * Scans (2r+1)×13×(2r+1) blocks, y from -4 to +8, and returns the first match in x, then y,
     * then z order, not the closest. With r = 8 that is 3757 reads, and each tagged block adds up
     * to 150 more in hasLeavesNearby.
     */
    private BlockPos findNearbyLog() {
        BlockPos bossPos = boss.m_20183_();
        int searchRange = EvilCompanionConfig.CHOP_SEARCH_RANGE.get();
        
        // Search vertically and horizontally for logs
        for (int x = -searchRange; x <= searchRange; x++) {
            for (int y = -4; y <= 8; y++) {
                for (int z = -searchRange; z <= searchRange; z++) {
                    BlockPos checkPos = bossPos.m_7918_(x, y, z);
                    BlockState state = boss.m_9236_().m_8055_(checkPos);
                    
                    // Check if it's a log and near leaves (tree)
                    if (state.m_204336_(BlockTags.f_13106_) && hasLeavesNearby(checkPos)) {
                        return checkPos;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Looks only from the log's level up to 5 above and 2 blocks sideways, 6×5×5 = 150 positions.
     */
    private boolean hasLeavesNearby(BlockPos logPos) {
        // Check if there are leaves above or around the log
        for (int y = 0; y <= 5; y++) {
            for (int x = -2; x <= 2; x++) {
                for (int z = -2; z <= 2; z++) {
                    BlockPos checkPos = logPos.m_7918_(x, y, z);
                    BlockState state = boss.m_9236_().m_8055_(checkPos);
                    
                    if (state.m_204336_(BlockTags.f_13035_)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    private void equipBestAxe() {
        // Check if already holding an axe
        ItemStack currentItem = boss.m_21205_();
        // An axe already in hand is kept even if a higher-ranked one is among the stolen items.
        if (currentItem.m_41720_() instanceof AxeItem) {
            return;
        }
        
        // Find best axe in stolen items
        ItemStack bestAxe = ItemStack.f_41583_;
        for (ItemStack stack : boss.getStolenItems()) {
            if (stack.m_41720_() instanceof AxeItem) {
                // Strict greater-than keeps the first of equally ranked axes. Unlisted axes rank 0
                // but still replace an empty choice.
                if (bestAxe.m_41619_() || getAxeTier(stack) > getAxeTier(bestAxe)) {
                    bestAxe = stack;
                }
            }
        }
        
        if (!bestAxe.m_41619_()) {
            boss.m_21008_(InteractionHand.MAIN_HAND, bestAxe.m_41777_());
        }
    }
    
    /**
     * Ranks 5 down to 1 in the order listed, and any other item is 0.
     */
    private int getAxeTier(ItemStack axe) {
        if (axe.m_150930_(Items.f_42396_)) return 5;
        if (axe.m_150930_(Items.f_42391_)) return 4;
        if (axe.m_150930_(Items.f_42386_)) return 3;
        if (axe.m_150930_(Items.f_42428_)) return 2;
        if (axe.m_150930_(Items.f_42423_)) return 1;
        return 0;
    }
}

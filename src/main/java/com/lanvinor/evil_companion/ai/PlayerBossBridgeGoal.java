package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Goal that handles bridging, pillaring, and block placement for the boss.
 * The boss will automatically build when:
 * - Target is on high ground
 * - Path has gaps that need bridging
 * - Boss gets stuck in a pit
 */
public class PlayerBossBridgeGoal extends Goal {
    private final PlayerBoss boss;
    private int placementCooldown;
    private int stuckCheckTicks;
    private Vec3 lastPosition;
    private BridgeMode currentMode;
    
    private enum BridgeMode {
        BRIDGE_FORWARD,   // Building forward to reach target
        PILLAR_UP,        // Building straight up to get higher
        ESCAPE_PIT,       // Building to escape a pit
        NONE
    }
    
    public PlayerBossBridgeGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.JUMP, Flag.LOOK));
        this.currentMode = BridgeMode.NONE;
        this.placementCooldown = 0;
        this.stuckCheckTicks = 0;
        this.lastPosition = Vec3.f_82478_;
    }
    
    /**
     * Every false return before the cooldown check leaves placementCooldown untouched. The
     * cooldown only counts down here once the earlier checks pass.
     */
    @Override
    public boolean m_8036_() {
        // Don't bridge below the configured minimum level
        if (boss.getBossLevel() < EvilCompanionConfig.BRIDGE_MIN_LEVEL.get()) {
            return false;
        }
        
        // Don't bridge if in combat and attacking
        LivingEntity target = boss.m_5448_();
        if (target != null && boss.isHostile()) {
            return false;
        }
        
        // Don't bridge if no building blocks
        if (!boss.hasBuildingBlocks()) {
            return false;
        }
        
        // Check cooldown
        if (placementCooldown > 0) {
            // Counting down here lets a cooldown set when the goal stopped run out while the goal
            // is idle.
            placementCooldown--;
            return false;
        }
        
        // Check if we need to build
        BridgeMode mode = detectBuildingNeed();
        if (mode != BridgeMode.NONE) {
            currentMode = mode;
            return true;
        }
        
        return false;
    }
    
    private BridgeMode detectBuildingNeed() {
        BlockPos bossPos = boss.m_20183_();
        Vec3 bossVec = boss.m_20182_();
        
        // Check if stuck (not moving but has a path)
        if (stuckCheckTicks++ > 20) {
            double distanceMoved = bossVec.m_82557_(lastPosition);
            if (distanceMoved < 0.25 && boss.m_21573_().m_26570_() != null) {
                stuckCheckTicks = 0;
                lastPosition = bossVec;
                return determineStuckBuildingMode(bossPos);
            }
            lastPosition = bossVec;
            stuckCheckTicks = 0;
        }
        
        // Check for gap in front
        if (boss.m_21573_().m_26570_() != null) {
            Vec3 lookDirection = boss.m_20154_();
            // The int cast of signum yields -1, 0 or 1 per axis, so the probe is one of the eight
            // neighbours. Any nonzero component counts, so a mostly-east look with a slight south
            // part probes (1, 0, 1).
            BlockPos frontPos = bossPos.m_7918_(
                (int)Math.signum(lookDirection.f_82479_),
                0,
                (int)Math.signum(lookDirection.f_82481_)
            );
            
            if (isGap(frontPos)) {
                return BridgeMode.BRIDGE_FORWARD;
            }
        }
        
        return BridgeMode.NONE;
    }
    
    private BridgeMode determineStuckBuildingMode(BlockPos bossPos) {
        // Check surroundings to determine if we're in a pit
        boolean surroundedByWalls = false;
        int wallCount = 0;
        
        // Counts non-air horizontal neighbours. Three or more of the four means walled in.
        for (Direction dir : Direction.Plane.HORIZONTAL) {
            BlockPos checkPos = bossPos.m_121945_(dir);
            if (!boss.m_9236_().m_8055_(checkPos).m_60795_()) {
                wallCount++;
            }
        }
        
        if (wallCount >= 3) {
            surroundedByWalls = true;
        }
        
        // Check if target is on higher ground
        if (boss.m_21573_().m_26570_() != null && boss.m_21573_().m_26567_() != null) {
            BlockPos targetPos = boss.m_21573_().m_26567_();
            
            // The target must be at least two blocks above the boss's feet; one block higher does
            // not trigger pillaring.
            if (targetPos != null && targetPos.m_123342_() > bossPos.m_123342_() + 1) {
                return BridgeMode.PILLAR_UP;
            }
        }
        
        // Check for immediate gap
        Vec3 lookDirection = boss.m_20154_();
        BlockPos frontPos = bossPos.m_7918_(
            (int)Math.signum(lookDirection.f_82479_),
            0,
            (int)Math.signum(lookDirection.f_82481_)
        );
        
        if (isGap(frontPos)) {
            return BridgeMode.BRIDGE_FORWARD;
        }
        
        // Last resort - pillar up to escape
        if (surroundedByWalls) {
            return BridgeMode.PILLAR_UP;
        }
        
        return BridgeMode.NONE;
    }
    
    /**
     * Both blocks must be air, so a one-block step down onto solid ground is not a gap.
     */
    private boolean isGap(BlockPos pos) {
        // A gap is air at this position and air one block below
        return boss.m_9236_().m_8055_(pos).m_60795_() &&
               boss.m_9236_().m_8055_(pos.m_7495_()).m_60795_();
    }
    
    @Override
    public boolean m_8045_() {
        // Continue building while blocks remain, a mode is set and the cooldown is short
        return boss.hasBuildingBlocks() && currentMode != BridgeMode.NONE && placementCooldown < 40;
    }
    
    @Override
    public void m_8056_() {
        // lastPosition is kept, so the first stuck check after starting compares against the last
        // sample.
        placementCooldown = 0;
        stuckCheckTicks = 0;
    }
    
    @Override
    public void m_8037_() {
        // Cooldown ticks pass without building. Bridging places a block every 11 ticks, pillaring
        // every 9.
        if (placementCooldown > 0) {
            placementCooldown--;
            return;
        }
        
        switch (currentMode) {
            // There is no case for NONE, so a tick in that mode does nothing.
            case BRIDGE_FORWARD -> bridgeForward();
            case PILLAR_UP -> pillarUp();
            case ESCAPE_PIT -> escapePit();
        }
    }
    
    private void bridgeForward() {
        BlockPos bossPos = boss.m_20183_();
        Vec3 lookDirection = boss.m_20154_();
        // One block below the front neighbour, level with the floor the boss stands on.
        BlockPos bridgePos = bossPos.m_7918_(
            (int)Math.signum(lookDirection.f_82479_),
            -1,
            (int)Math.signum(lookDirection.f_82481_)
        );
        
        // Look at the bridge position
        boss.m_21563_().m_24946_(
            bridgePos.m_123341_() + 0.5,
            bridgePos.m_123342_() + 0.5,
            bridgePos.m_123343_() + 0.5
        );
        
        if (placeBlock(bridgePos)) {
            // The boss then walks onto the new block, one above it.
            placementCooldown = 10;
            // Move forward after placing
            boss.m_21573_().m_26519_(
                bridgePos.m_123341_() + 0.5,
                bridgePos.m_123342_() + 1,
                bridgePos.m_123343_() + 0.5,
                1.0
            );
        } else {
            currentMode = BridgeMode.NONE;
            // A failure drops the mode and blocks detection for 60 cooldown ticks.
            placementCooldown = 60;
        }
    }
    
    private void pillarUp() {
        BlockPos bossPos = boss.m_20183_();
        
        // Look straight down
        boss.m_21563_().m_24946_(
            bossPos.m_123341_() + 0.5,
            bossPos.m_123342_() - 1,
            bossPos.m_123343_() + 0.5
        );
        
        // This only succeeds while the block below is air, so the boss must be off the ground: on
        // the ground it jumps first, and while rising it waits until the old floor is below its
        // feet. The upward push after each placement lifts it for the next one.
        BlockPos belowPos = bossPos.m_7495_();
        if (boss.m_20096_()) {
            boss.m_20256_(boss.m_20184_().m_82520_(0, 0.42, 0));
            return;
        }
        if (boss.m_20184_().f_82480_ > 0 && !boss.m_9236_().m_8055_(belowPos).m_60795_()) {
            return;
        }
        
        if (placeBlock(belowPos)) {
            placementCooldown = 8;
            // Jump up after placing
            boss.m_20256_(boss.m_20184_().m_82520_(0, 0.42, 0));
            
            // Stop if we've reached target height
            if (boss.m_21573_().m_26567_() != null) {
                BlockPos targetPos = boss.m_21573_().m_26567_();
                
                // Compares the height from before the push. Reaching the target's height stops the
                // mode and pauses for 40 ticks.
                if (targetPos != null && bossPos.m_123342_() >= targetPos.m_123342_()) {
                    currentMode = BridgeMode.NONE;
                    placementCooldown = 40;
                }
            }
        } else {
            currentMode = BridgeMode.NONE;
            placementCooldown = 60;
        }
    }
    
    private void escapePit() {
        // Escaping a pit currently bridges forward
        bridgeForward();
    }
    
    private boolean placeBlock(BlockPos pos) {
        // Don't replace existing blocks
        BlockState currentState = boss.m_9236_().m_8055_(pos);
        Block currentBlock = currentState.m_60734_();
        
        // Never replace these blocks
        if (currentBlock == Blocks.f_50752_ ||
            currentBlock == Blocks.f_50375_ ||
            currentBlock == Blocks.f_50272_ ||
            currentBlock == Blocks.f_50448_ ||
            currentBlock == Blocks.f_50447_ ||
            currentBlock == Blocks.f_50257_ ||
            currentBlock == Blocks.f_50258_ ||
            currentBlock == Blocks.f_50446_) {
            return false;
        }
        if (!currentState.m_60795_()) {
            return false;
        }
        
        // Get a placeable block
        ItemStack blockStack = boss.getBuildingBlock();
        // An empty stack, or an item that maps to Blocks.f_50016_, fails without consuming
        // anything.
        if (blockStack.m_41619_()) {
            return false;
        }
        
        Block block = Block.m_49814_(blockStack.m_41720_());
        if (block == Blocks.f_50016_) {
            return false;
        }
        
        // Place the block
        BlockState stateToPlace = block.m_49966_();
        boss.m_9236_().m_7731_(pos, stateToPlace, 3);
        // Exactly one block is consumed per successful placement, and only after the block is set.
        boss.consumeBuildingBlock();
        
        // Play sound and animation
        boss.m_9236_().m_5594_(null, pos, stateToPlace.m_60827_().m_56777_(), 
            SoundSource.BLOCKS, 1.0F, 0.8F);
        boss.m_6674_(InteractionHand.MAIN_HAND);
        
        return true;
    }
    
    @Override
    public void m_8041_() {
        currentMode = BridgeMode.NONE;
    }
    
    @Override
    public boolean m_183429_() {
        return true;
    }
}

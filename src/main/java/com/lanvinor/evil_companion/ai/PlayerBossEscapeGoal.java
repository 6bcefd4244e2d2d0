/*
 * Detects when the boss keeps trying to move without making progress, then clears a way out by
 * picking a nearby breakable block and spending a level-scaled number of ticks on it before
 * removing it, or by placing a block when nothing breakable is found. m_8036_ refreshes the stuck
 * timer on every check and applies a configured cooldown; m_8056_ stamps that cooldown and picks
 * the first block; m_8037_ counts ticks, breaks the block and picks the next one while the boss is
 * still trapped; m_8041_ clears the per-attempt state. forceEscapeAttempt lets other code skip the
 * stuck threshold and cooldown and steer the search toward a position. The fields persist across
 * all these calls, so the resets in breakBlock, placeEscapeBlock and m_8041_ keep a later attempt
 * from reusing a stale block or direction.
 */
package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.sound.ModSounds;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Boss escape logic - detects being stuck and breaks the blocks in the way
 */
public class PlayerBossEscapeGoal extends Goal {
    private final PlayerBoss boss;
    private Vec3 lastPosition;
    /**
     * -1 means the boss is not stuck; any other value is the game tick at which its current run
     * without progress began.
     */
    private long stuckSinceTick = -1L;
    private BlockPos targetBlock = null;
    private int breakingTicks = 0;
    private int ticksToBreak = 0;
    /**
     * Stays -1 until the first attempt, so m_8036_ skips the cooldown check until then.
     */
    private long lastEscapeAttemptTick = -1L;
    /**
     * Set by forceEscapeAttempt. The flag is consumed by a single m_8036_ call, while
     * forcedDirection lasts until a block is broken or placed, or until the goal stops.
     */
    private boolean forcedAttempt = false;
    private BlockPos forcedDirection = null;
    /**
     * Limits attemptBridge to one placement per 5 ticks.
     */
    private long lastBridgeGameTime = -1L;
    
    public PlayerBossEscapeGoal(PlayerBoss boss) {
        this.boss = boss;
        this.lastPosition = boss.m_20182_();
        // Claiming MOVE and LOOK keeps other goals that use those flags from steering the boss
        // while it breaks blocks.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    
    @Override
    public boolean m_8036_() {
        // Check whether stuck
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.m_46467_();
            // Tracking runs before the cooldown test, so the stuck timer keeps counting even while
            // the goal is not allowed to start.
            updateStuckTracking(gameTime);
            
            // Check cooldown
            long escapeCooldownTicks = Math.max(0, EvilCompanionConfig.ESCAPE_COOLDOWN.get()) * 20L;
            if (!forcedAttempt && lastEscapeAttemptTick >= 0L
                && gameTime - lastEscapeAttemptTick < escapeCooldownTicks) {
                return false;
            }
            
            // A forced attempt starts the goal exactly once. forceEscapeAttempt has already
            // backdated the cooldown, so this bypass only matters if the tick advances first.
            if (forcedAttempt) {
                forcedAttempt = false;
                return true;
            }
            
            // A pending forced direction starts the goal as soon as the boss counts as trapped,
            // without waiting out the stuck threshold.
            if (forcedDirection != null && isTrappedOrBlocked()) {
                return true;
            }
            
            // Check whether trapped
            long stuckThresholdTicks = Math.max(20L, EvilCompanionConfig.STUCK_DETECTION_TICKS.get());
            if (stuckSinceTick >= 0L && (gameTime - stuckSinceTick) >= stuckThresholdTicks) {
                return isTrappedOrBlocked();
            }
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // Keep going while a block is being broken
        if (targetBlock != null && breakingTicks < ticksToBreak) {
            return true;
        }
        
        // Otherwise check whether still trapped
        return isTrappedOrBlocked();
    }
    
    @Override
    public void m_8056_() {
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.m_46467_();
            lastEscapeAttemptTick = gameTime;
            // Stamping the bridge tick here means the findBlockToBreak call below can never place
            // a block. If it finds nothing breakable, m_8037_ retries every tick, and bridging
            // becomes possible 5 ticks later.
            lastBridgeGameTime = gameTime;
        }
        breakingTicks = 0;
        ticksToBreak = 0;
        findBlockToBreak();
    }
    
    @Override
    public void m_8037_() {
        if (targetBlock != null) {
            // Face the block
            Vec3 blockCenter = Vec3.m_82512_(targetBlock);
            boss.m_21563_().m_24964_(blockCenter);
            
            breakingTicks++;
            
            // Swing the main hand every 5 ticks
            if (breakingTicks % 5 == 0) {
                boss.m_6674_(InteractionHand.MAIN_HAND);
            }
            
            // Breaking done
            if (breakingTicks >= ticksToBreak) {
                // The next block is chosen in the same tick. Once the boss is free, targetBlock
                // stays null, and m_8045_ then ends the goal unless the trap test still passes.
                breakBlock(targetBlock);
                targetBlock = null;
                breakingTicks = 0;
                
                // Look for the next block
                if (isTrappedOrBlocked()) {
                    findBlockToBreak();
                } else {
                    boss.releaseUtilityTool();
                }
            }
        } else {
            // Find a block
            findBlockToBreak();
        }
    }
    
    @Override
    public void m_8041_() {
        targetBlock = null;
        breakingTicks = 0;
        // Clearing the timer and re-anchoring the position means an unforced restart has to wait
        // out the full stuck threshold again.
        stuckSinceTick = -1L;
        lastPosition = boss.m_20182_();
        forcedDirection = null;
        forcedAttempt = false;
        ticksToBreak = 0;
        boss.releaseUtilityTool();
    }
    
    /**
     * Distance is measured from an anchored position that moves only after a 0.1 move. Slow drift
     * therefore adds up until it crosses 0.1, and then the timer resets. It also resets while the
     * boss is not trying to move, so an idle boss is never stuck.
     */
    private void updateStuckTracking(long gameTime) {
        Vec3 currentPos = boss.m_20182_();
        double distanceMoved = currentPos.m_82554_(lastPosition);
        // For example, drifting 0.04 per tick while trying to move keeps the timer running for two
        // ticks. On the third tick the total reaches 0.12, so the anchor moves and the timer
        // resets.
        if (distanceMoved < 0.1 && boss.isTryingToMove()) {
            if (stuckSinceTick < 0L) {
                stuckSinceTick = gameTime;
            }
        } else {
            lastPosition = currentPos;
            stuckSinceTick = -1L;
        }
    }
    
    /**
     * Trapped means three of the four sides are neither air nor free of collision, or two sides
     * plus the block overhead. Otherwise it means an assigned player within 16 is in sight while
     * the stuck timer is running.
     */
    private boolean isTrappedOrBlocked() {
        BlockPos bossPos = boss.m_20183_();
        int blockedDirections = 0;
        
        // Check the four horizontal directions
        BlockPos[] checkPositions = {
            bossPos.m_122012_(),
            bossPos.m_122029_(),
            bossPos.m_122019_(),
            bossPos.m_122024_()
        };
        
        for (BlockPos pos : checkPositions) {
            BlockState state = boss.m_9236_().m_8055_(pos);
            if (!state.m_60795_() && !state.m_60812_(boss.m_9236_(), pos).m_83281_()) {
                blockedDirections++;
            }
        }
        
        // Three or more blocked directions count as trapped
        if (blockedDirections >= 3) {
            return true;
        }
        
        // Check for a block overhead
        BlockPos above = bossPos.m_7494_();
        BlockState aboveState = boss.m_9236_().m_8055_(above);
        if (!aboveState.m_60795_() && !aboveState.m_60812_(boss.m_9236_(), above).m_83281_()) {
            // A one-wide passage with a ceiling (two walls plus the block above) qualifies, but
            // the same passage open to the sky does not.
            if (blockedDirections >= 2) {
                return true;
            }
        }
        
        // The target is in sight but the boss cannot move
        ServerPlayer target = boss.getNearestAssignedPlayer(16.0);
        if (target != null && boss.m_142582_(target)) {
            // forceEscapeAttempt sets stuckSinceTick to the current tick, so right after forcing,
            // this case holds whenever such a player is in sight.
            if (stuckSinceTick >= 0L) {
                return true;
            }
        }
        
        return false;
    }
    
    private void findBlockToBreak() {
        BlockPos bossPos = boss.m_20183_();
        
        // A forced direction is tried first: a breakable block along it, then a bridge toward it.
        // If both fail, the general scan runs.
        if (forcedDirection != null) {
            BlockPos directed = findDirectedBlock(forcedDirection);
            if (directed != null) {
                prepareBlock(directed);
                return;
            }
            if (attemptBridge(forcedDirection)) {
                return;
            }
        }
        
        // Collect the breakable blocks around
        List<BlockPos> candidates = new ArrayList<>();
        
        // Scans x and z from -2 to 2 and y from -1 to 3, which is 125 positions minus the boss's
        // own, giving 124.
        for (int x = -2; x <= 2; x++) {
            for (int y = -1; y <= 3; y++) {
                for (int z = -2; z <= 2; z++) {
                    if (x == 0 && y == 0 && z == 0) {
                        continue;
                    }
                    
                    BlockPos pos = bossPos.m_7918_(x, y, z);
                    BlockState state = boss.m_9236_().m_8055_(pos);
                    
                    if (canBreakBlock(state, pos)) {
                        candidates.add(pos);
                    }
                }
            }
        }
        
        if (candidates.isEmpty()) {
            // With nothing breakable, the fallback bridge follows the boss's facing. If that also
            // fails, targetBlock stays null and m_8037_ searches again next tick.
            if (attemptBridge(null)) {
                return;
            }
            boss.releaseUtilityTool();
            return;
        }
        
        // Sort by how well each lines up with the target's direction, or by distance without a target
        Vec3 focusVector = null;
        if (forcedDirection != null) {
            focusVector = Vec3.m_82512_(forcedDirection).m_82546_(boss.m_20182_()).m_82541_();
        } else {
            ServerPlayer target = boss.getNearestAssignedPlayer(16.0);
            if (target != null) {
                focusVector = target.m_20182_().m_82546_(boss.m_20182_()).m_82541_();
            }
        }
        
        if (focusVector != null) {
            final Vec3 focus = focusVector;
            // Sorts by descending dot product of unit vectors, so the block most nearly in line
            // with the focus comes first. A block straight toward the focus scores 1, and one
            // directly behind scores -1.
            candidates.sort((a, b) -> {
                Vec3 vecA = Vec3.m_82512_(a).m_82546_(boss.m_20182_()).m_82541_();
                Vec3 vecB = Vec3.m_82512_(b).m_82546_(boss.m_20182_()).m_82541_();
                return Double.compare(vecB.m_82526_(focus), vecA.m_82526_(focus));
            });
        } else {
            // With no forced position and no assigned player within 16, the closest block comes
            // first.
            candidates.sort((a, b) -> Double.compare(a.m_123331_(bossPos), b.m_123331_(bossPos)));
        }
        
        // Pick the best one
        prepareBlock(candidates.get(0));
    }

    private void prepareBlock(BlockPos pos) {
        // targetBlock must be assigned before calculateBreakTime, because that method reads the
        // hardness at targetBlock.
        targetBlock = pos;
        BlockState state = boss.m_9236_().m_8055_(pos);
        ticksToBreak = calculateBreakTime(state);
        breakingTicks = 0;
        boss.prepareUtilityForBlock(state);
    }

    @Nullable
    private BlockPos findDirectedBlock(BlockPos targetPos) {
        BlockPos bossPos = boss.m_20183_();
        // Each step is -1, 0 or 1 per axis. For a target offset of (+5, +4, 0), the probes are
        // (1,1,0), (2,2,0) and (3,2,0), since the vertical reach is capped at 2.
        int stepX = Integer.signum(targetPos.m_123341_() - bossPos.m_123341_());
        int stepY = Integer.signum(targetPos.m_123342_() - bossPos.m_123342_());
        int stepZ = Integer.signum(targetPos.m_123343_() - bossPos.m_123343_());
        for (int distance = 1; distance <= 3; distance++) {
            BlockPos probe = bossPos.m_7918_(stepX * distance, stepY * Math.min(distance, 2), stepZ * distance);
            BlockState state = boss.m_9236_().m_8055_(probe);
            if (canBreakBlock(state, probe)) {
                return probe;
            }
        }
        // When the target is higher and no probe worked, the block directly overhead is tried as a
        // last option.
        if (stepY > 0) {
            BlockPos above = bossPos.m_7494_();
            BlockState aboveState = boss.m_9236_().m_8055_(above);
            if (canBreakBlock(aboveState, above)) {
                return above;
            }
        }
        return null;
    }

    private boolean attemptBridge(@Nullable BlockPos targetPos) {
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.m_46467_();
            // Returns false during the 5-tick throttle. m_8056_, breakBlock's restarts and
            // placeEscapeBlock all stamp or depend on this tick.
            if (lastBridgeGameTime >= 0L && gameTime - lastBridgeGameTime < 5L) {
                return false;
            }
            
            BlockPos bossPos = boss.m_20183_();
            int stepX;
            int stepZ;
            if (targetPos != null) {
                stepX = Integer.signum(targetPos.m_123341_() - bossPos.m_123341_());
                stepZ = Integer.signum(targetPos.m_123343_() - bossPos.m_123343_());
            } else {
                Direction facing = boss.m_6350_();
                stepX = facing.m_122429_();
                stepZ = facing.m_122431_();
            }
            
            // A target straight above or below gives no horizontal step, so the code defaults to
            // +x.
            if (stepX == 0 && stepZ == 0) {
                stepX = 1;
            }
            
            BlockPos ahead = bossPos.m_7918_(stepX, 0, stepZ);
            BlockPos aheadBelow = ahead.m_7495_();
            
            // First case: the space ahead at the boss's height is empty and the block under it is
            // not, so the block is placed in the space ahead.
            if (serverLevel.m_8055_(ahead).m_60795_() && !serverLevel.m_8055_(aheadBelow).m_60795_()) {
                placeEscapeBlock(serverLevel, ahead);
                return true;
            }
            
            // Second case: the block under the space ahead is empty but the one below that is not,
            // so the gap is filled. In any other layout nothing is placed.
            if (serverLevel.m_8055_(aheadBelow).m_60795_()) {
                BlockPos support = aheadBelow;
                BlockState supportBelow = serverLevel.m_8055_(support.m_7495_());
                if (!supportBelow.m_60795_()) {
                    placeEscapeBlock(serverLevel, support);
                    return true;
                }
            }
            
            return false;
        }
        return false;
    }

    private void placeEscapeBlock(ServerLevel level, BlockPos pos) {
        level.m_7731_(pos, Blocks.f_50652_.m_49966_(), 3);
        level.m_46796_(2001, pos, Block.m_49956_(Blocks.f_50652_.m_49966_()));
        level.m_8767_(ParticleTypes.f_123759_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 4, 0.2, 0.2, 0.2, 0.01);
        boss.m_6674_(InteractionHand.MAIN_HAND);
        boss.releaseUtilityTool();
        
        // Placing a block ends the current attempt the same way a break does. The target and
        // forced direction are cleared, and the cooldown and bridge throttle restart from this
        // tick.
        targetBlock = null;
        breakingTicks = 0;
        ticksToBreak = 0;
        forcedDirection = null;
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.m_46467_();
            lastEscapeAttemptTick = gameTime;
            lastBridgeGameTime = gameTime;
        }
    }

    public void forceEscapeAttempt(@Nullable BlockPos targetPos) {
        // The stuck timer is started and the position re-anchored so that the trap test's third
        // case can hold immediately.
        this.forcedDirection = targetPos != null ? targetPos.m_7949_() : null;
        this.forcedAttempt = true;
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.m_46467_();
            this.lastPosition = boss.m_20182_();
            this.stuckSinceTick = gameTime;
            long cooldown = Math.max(0, EvilCompanionConfig.ESCAPE_COOLDOWN.get()) * 20L;
            // Backdating by one full cooldown makes the cooldown count as elapsed. For example, at
            // tick 500 with a 100-tick cooldown, 500 - 400 = 100, which is not below 100.
            this.lastEscapeAttemptTick = gameTime - cooldown;
        }
    }
    
    private boolean canBreakBlock(BlockState state, BlockPos pos) {
        if (state.m_60795_()) {
            return false;
        }
        
        Block block = state.m_60734_();
        int level = boss.getBossLevel();
        
        // Never break bedrock and other special blocks
        if (block == Blocks.f_50752_ || block == Blocks.f_50375_ || block == Blocks.f_50272_ ||
            block == Blocks.f_50448_ || block == Blocks.f_50447_ || 
            block == Blocks.f_50257_ || block == Blocks.f_50258_ || 
            block == Blocks.f_50446_) {
            return false;
        }
        
        // Lv1-2: fragile blocks only
        if (level <= 2) {
            return block == Blocks.f_50493_ || block == Blocks.f_50440_ || 
                   block == Blocks.f_49992_ || block == Blocks.f_49994_ ||
                   block.m_49966_().m_204336_(BlockTags.f_13106_) ||
                   block.m_49966_().m_204336_(BlockTags.f_13035_) ||
                   block.m_49966_().m_204336_(BlockTags.f_13090_) ||
                   block == Blocks.f_50058_ || block == Blocks.f_50185_;
        }
        
        // Lv3-9: blocks with hardness below 50
        float hardness = state.m_60800_(boss.m_9236_(), pos);
        if (level <= 9) {
            // Negative hardness is never breakable at any level above 2. At levels 3 to 9, the
            // range is 0 inclusive up to 50 exclusive.
            return hardness >= 0.0f && hardness < 50.0f;
        }
        
        // Lv10+: anything but unbreakable blocks
        return hardness >= 0.0f;
    }
    
    private int calculateBreakTime(BlockState state) {
        float hardness = state.m_60800_(boss.m_9236_(), targetBlock);
        int level = boss.getBossLevel();
        
        // Base time (from hardness)
        int baseTicks = (int) (hardness * 20);
        
        // Level bonus (the higher the level, the faster it breaks)
        float speedMultiplier = Math.max(0.2f, 1.0f - (level * 0.05f));
        
        return Math.max(10, (int) (baseTicks * speedMultiplier));
    }
    
    private void breakBlock(BlockPos pos) {
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            BlockState state = serverLevel.m_8055_(pos);
            
            boss.m_6674_(InteractionHand.MAIN_HAND);
            
            serverLevel.m_46796_(2001, pos, Block.m_49956_(state));
            // The block is replaced with the default state of f_50016_ using flag 3. The boss then
            // stands down: the stuck timer and forced direction clear, and the cooldown restarts.
            serverLevel.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
            boss.releaseUtilityTool();
            
            // Reset the escape state
            lastEscapeAttemptTick = serverLevel.m_46467_();
            stuckSinceTick = -1L;
            forcedDirection = null;
            
            // Broadcast the escape message from the configured level
            if (boss.getBossLevel() >= EvilCompanionConfig.ESCAPE_MESSAGE_MIN_LEVEL.get()) {
                String message = String.format("§6%s breaks through your trap!", boss.getBossName());
                boss.broadcastEscapeMessage(message);
                
                // Play the escape sound
                serverLevel.m_5594_(null, boss.m_20183_(), 
                    ModSounds.BOSS_ESCAPE_TRAP.get(), 
                    SoundSource.HOSTILE, 1.0f, 1.0f);
            }
        }
    }
}

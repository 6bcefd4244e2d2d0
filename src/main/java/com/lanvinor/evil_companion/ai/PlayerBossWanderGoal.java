/*
 * Makes the boss stroll to nearby spots with some spacing between walks. m_8036_ counts an
 * interval down once per call unless forceTrigger is set, then looks for a destination through a
 * chain of fallbacks and stores it in wantedX, wantedY and wantedZ. m_8056_ passes those to
 * m_21573_().m_26519_ at speedModifier. m_8037_ sets forceTrigger when m_26571_ is true but the
 * boss is not near the stored point, so the next check skips the interval. m_8041_ restarts the
 * interval.
 */
package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.phys.Vec3;

public class PlayerBossWanderGoal extends Goal {
    private final PlayerBoss boss;
    private double wantedX;
    private double wantedY;
    private double wantedZ;
    private final double speedModifier;
    /**
     * Counts down by one on each non-forced m_8036_ call, and is reset to STROLL_INTERVAL before
     * each search and in m_8041_.
     */
    private int interval;
    private boolean forceTrigger;

    public PlayerBossWanderGoal(PlayerBoss boss, double speedModifier) {
        this.boss = boss;
        this.speedModifier = speedModifier;
        this.interval = 0;
        this.m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        // Don't wander while ridden
        if (boss.m_20160_()) {
            return false;
        }

        // Check interval
        if (!forceTrigger) {
            // Example with STROLL_INTERVAL 120: after a reset the next 120 calls only decrement
            // and return false, and the 121st resets to 120 and searches. A failed search
            // therefore still waits the full interval.
            if (this.interval > 0) {
                this.interval--;
                return false;
            }
            this.interval = getInterval();
        }

        // Try to find a wander position
        Vec3 targetPos = findWanderPosition();
        if (targetPos == null) {
            return false;
        }

        this.wantedX = targetPos.f_82479_;
        this.wantedY = targetPos.f_82480_;
        this.wantedZ = targetPos.f_82481_;
        // Cleared only on success, so a forced request whose search fails is retried on every
        // following call.
        this.forceTrigger = false;
        return true;
    }

    /**
     * The two wider radii need both the vertical check and the path check, the two smaller ones
     * only the vertical check, then the eight-direction scan is tried. The last step returns a
     * point 2 to 5 blocks away at the current height with no block checks.
     */
    private Vec3 findWanderPosition() {
        // Try normal wander (12 horizontal, 7 vertical)
        Vec3 randomPos = DefaultRandomPos.m_148403_(boss, 12, 7);
        if (randomPos != null && isValidPosition(randomPos) && isPathPossible(randomPos)) {
            return randomPos;
        }

        // Try smaller radius
        randomPos = DefaultRandomPos.m_148403_(boss, 8, 5);
        if (randomPos != null && isValidPosition(randomPos) && isPathPossible(randomPos)) {
            return randomPos;
        }

        // Try even smaller
        randomPos = DefaultRandomPos.m_148403_(boss, 5, 4);
        if (randomPos != null && isValidPosition(randomPos)) {
            return randomPos;
        }

        // Last resort: try minimal movement (3 blocks away in any direction)
        randomPos = DefaultRandomPos.m_148403_(boss, 3, 3);
        if (randomPos != null && isValidPosition(randomPos)) {
            return randomPos;
        }

        // If all else fails, try to find an open area by checking eight directions
        Vec3 smartPos = findOpenDirection();
        if (smartPos != null) {
            return smartPos;
        }

        // Absolute last resort: random small movement
        Vec3 currentPos = boss.m_20182_();
        double angle = boss.m_217043_().m_188500_() * Math.PI * 2;
        double distance = 2.0 + boss.m_217043_().m_188500_() * 3.0; // 2-5 blocks
        return new Vec3(
            currentPos.f_82479_ + Math.cos(angle) * distance,
            currentPos.f_82480_,
            currentPos.f_82481_ + Math.sin(angle) * distance
        );
    }

    /**
     * Probes 5 blocks out at 45 degree steps. The int casts truncate, so at 45 degrees the offset
     * 3.54 probes the block at (3, 0, 3), while the returned point keeps 3.54 added to the boss's
     * block coordinates. The strict comparison keeps the earliest direction on ties, and null is
     * returned if every probe scores 0.
     */
    private Vec3 findOpenDirection() {
        BlockPos bossPos = boss.m_20183_();
        int maxOpenness = 0;
        Vec3 bestDirection = null;

        // Check 8 directions
        for (int i = 0; i < 8; i++) {
            double angle = (i * Math.PI / 4.0);
            double x = Math.cos(angle) * 5.0;
            double z = Math.sin(angle) * 5.0;

            BlockPos checkPos = bossPos.m_7918_((int)x, 0, (int)z);
            int openness = calculateOpenness(checkPos);
            
            if (openness > maxOpenness) {
                maxOpenness = openness;
                bestDirection = new Vec3(
                    bossPos.m_123341_() + x,
                    bossPos.m_123342_(),
                    bossPos.m_123343_() + z
                );
            }
        }

        return bestDirection;
    }

    /**
     * Counts cells passing m_60795_ in the 3 × 3 × 3 cube around pos, centre included, giving 0 to
     * 27.
     */
    private int calculateOpenness(BlockPos pos) {
        int openBlocks = 0;
        for (int dx = -1; dx <= 1; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -1; dz <= 1; dz++) {
                    BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                    if (boss.m_9236_().m_8055_(checkPos).m_60795_()) {
                        openBlocks++;
                    }
                }
            }
        }
        return openBlocks;
    }

    private boolean isPathPossible(Vec3 targetPos) {
        // Try to check if path exists (simplified check)
        double distSq = boss.m_20182_().m_82557_(targetPos);
        // 225 is 15 squared, so targets more than 15 blocks away are rejected without taking a
        // square root.
        if (distSq > 225.0) { // 15 block max distance
            return false;
        }

        // Bosses below level 5 avoid fluids
        if (boss.getBossLevel() < 5) {
            BlockPos targetBlock = BlockPos.m_274446_(targetPos);
            if (!boss.m_9236_().m_6425_(targetBlock).m_76178_()) {
                return false; // Don't go into water/lava
            }
        }

        return true;
    }

    private boolean isValidPosition(Vec3 pos) {
        // Check if position is not too high or low (max 5 blocks vertical difference)
        double currentY = boss.m_20186_();
        double deltaY = Math.abs(pos.f_82480_ - currentY);
        // A difference of exactly 5.0 still passes.
        if (deltaY > 5.0) {
            return false;
        }

        return true;
    }

    @Override
    public boolean m_8045_() {
        // The goal continues while m_26571_ is false and m_20160_ is false.
        return !this.boss.m_21573_().m_26571_() && !boss.m_20160_();
    }

    @Override
    public void m_8056_() {
        this.boss.m_21573_().m_26519_(wantedX, wantedY, wantedZ, this.speedModifier);
    }

    @Override
    public void m_8041_() {
        this.interval = getInterval();
    }

    @Override
    public void m_8037_() {
        // If navigation stopped short of the target, trigger a new wander
        if (this.boss.m_21573_().m_26571_() && !isAtTarget()) {
            this.forceTrigger = true;
        }
    }

    private boolean isAtTarget() {
        double distSq = this.boss.m_20275_(wantedX, wantedY, wantedZ);
        // A squared value under 2 means roughly within 1.41 blocks of the stored point.
        return distSq < 2.0; // Squared distance below 2
    }

    private int getInterval() {
        return EvilCompanionConfig.STROLL_INTERVAL.get();
    }

    /**
     * Zeroing interval as well means the countdown is already finished if the flag is cleared by a
     * successful search before the next one.
     */
    public void forceTrigger() {
        this.forceTrigger = true;
        this.interval = 0;
    }
}

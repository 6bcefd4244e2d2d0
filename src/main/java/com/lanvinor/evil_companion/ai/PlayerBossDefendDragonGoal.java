package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Runs in the dimension Level.f_46430_ while a dragon found there is alive. It periodically
 * rebuilds crystals and summons helpers. Otherwise it targets the nearest assigned player, using
 * abilities or pathing.
 */
public class PlayerBossDefendDragonGoal extends Goal {
    
    private final PlayerBoss boss;
    private EnderDragon dragon;
    private int actionCooldown; // Regular cooldown for non-ability actions
    private long lastTrapTime = 0;
    private long lastDisarmTime = 0;
    private long lastLaunchTime = 0;
    private long lastShulkerSpawnTime = 0;
    private long lastAbilityTime = 0; // Global cooldown for any ability use
    
    private static final long GLOBAL_ABILITY_COOLDOWN = 60; // 3 seconds between ANY ability use (in ticks)
    private static final long SHULKER_SPAWN_COOLDOWN = 600; // 30 seconds in ticks
    private static final double MIN_PORTAL_DISTANCE = 5.0; // Don't trap near end portal
    private static final double MAX_GROUND_DISTANCE = 3.0; // Maximum distance to ground for trapping
    
    public PlayerBossDefendDragonGoal(PlayerBoss boss) {
        this.boss = boss;
        // Also claims TARGET, since the tick sets the boss's target itself.
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.TARGET));
    }
    
    @Override
    public boolean m_8036_() {
        // Only active in The End
        if (boss.m_9236_().m_46472_() != Level.f_46430_) {
            return false;
        }
        
        // Check if dragon exists
        if (dragon == null || !dragon.m_6084_()) {
            List<EnderDragon> dragons = boss.m_9236_().m_45976_(EnderDragon.class, 
                boss.m_20191_().m_82400_(200.0D));
            if (dragons.isEmpty()) {
                return false;
            }
            dragon = dragons.get(0);
        }
        
        // Regular action cooldown (for rebuild, mob spawn, etc.)
        if (actionCooldown > 0) {
            actionCooldown--;
            return false;
        }
        
        return true;
    }
    
    @Override
    public boolean m_8045_() {
        // Once running, the goal ignores players and actionCooldown. It stops only on leaving the
        // dimension or when the dragon is no longer alive.
        return boss.m_9236_().m_46472_() == Level.f_46430_ 
            && dragon != null 
            && dragon.m_6084_();
    }
    
    @Override
    public void m_8037_() {
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        long gameTime = serverLevel.m_46467_();
        
        // Forget the dragon as attacker if it hurt the boss
        if (boss.m_21188_() == dragon) {
            boss.m_6703_(null);
        }
        
        // Periodically try to rebuild crystals (every 10 seconds, 40% chance)
        if (gameTime % 200 == 0 && boss.m_217043_().m_188503_(100) < 40) {
            if (attemptRebuildCrystal(serverLevel)) {
                actionCooldown = 200; // Cooldown after rebuilding
                return;
            }
        }
        
        // Spawn a random mob to help defend
        if (gameTime % 100 == 0 && boss.m_217043_().m_188503_(100) < 25) {
            spawnHelperMob(serverLevel);
            actionCooldown = 100; // Short cooldown after spawning
            return;
        }
        
        // Find nearest assigned player in the End
        Player nearestPlayer = findNearestAssignedPlayer(serverLevel);
        // Nothing is targeted beyond 64 blocks, and the boss keeps whatever target it already had.
        if (nearestPlayer == null || nearestPlayer.m_20270_(boss) > 64.0D) {
            return;
        }
        
        boss.m_6710_(nearestPlayer);
        
        // Use attack abilities if off global cooldown
        if (gameTime - lastAbilityTime >= GLOBAL_ABILITY_COOLDOWN) {
            if (tryUseAttackAbility(nearestPlayer, gameTime)) {
                lastAbilityTime = gameTime;
                return; // Ability used, skip pathfinding this tick
            }
        }
        
        // Fall back to pathfinding to player
        if (boss.m_21573_().m_26571_()) {
            boss.m_21573_().m_5624_(nearestPlayer, 1.2D);
        }
    }
    
    private Player findNearestAssignedPlayer(ServerLevel level) {
        Player nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        
        // Players not found in this level, outside the dimension, or not alive are skipped. An
        // empty set gives null.
        for (UUID uuid : boss.getAssignedPlayers()) {
            Player player = level.m_46003_(uuid);
            if (player != null && player.m_9236_().m_46472_() == Level.f_46430_ && player.m_6084_()) {
                double distance = boss.m_20280_(player);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearest = player;
                }
            }
        }
        
        return nearest;
    }
    
    /**
     * Priority is trap, then disarm, then launch, and at most one fires per call. A failed attempt
     * sets no cooldown, so the next ability can be tried in the same call. Config cooldowns are
     * seconds times 20, e.g. 10 gives 200 ticks.
     */
    private boolean tryUseAttackAbility(Player target, long gameTime) {
        double distanceToTarget = boss.m_20270_(target);
        int bossLevel = boss.getBossLevel();
        
        // Try abilities in order: trap, disarm, launch
        
        // Trap - Border the player with blocks
        if (bossLevel >= EvilCompanionConfig.TRAP_MIN_LEVEL.get()) {
            long trapCooldown = EvilCompanionConfig.TRAP_COOLDOWN.get() * 20L;
            if (gameTime - lastTrapTime >= trapCooldown && 
                distanceToTarget <= EvilCompanionConfig.TRAP_RANGE.get()) {
                if (attemptTrapPlayer(target)) {
                    lastTrapTime = gameTime;
                    return true; // Ability used!
                }
            }
        }
        
        // Disarm - Make player drop the main hand item
        if (bossLevel >= EvilCompanionConfig.DISARM_MIN_LEVEL.get()) {
            long disarmCooldown = EvilCompanionConfig.DISARM_COOLDOWN.get() * 20L;
            if (gameTime - lastDisarmTime >= disarmCooldown && 
                distanceToTarget <= EvilCompanionConfig.DISARM_RANGE.get() &&
                !target.m_21205_().m_41619_()) {
                if (attemptDisarmPlayer(target)) {
                    lastDisarmTime = gameTime;
                    return true; // Ability used!
                }
            }
        }
        
        // Launch player into air
        if (bossLevel >= EvilCompanionConfig.LAUNCH_MIN_LEVEL.get()) {
            long launchCooldown = EvilCompanionConfig.LAUNCH_COOLDOWN.get() * 20L;
            if (gameTime - lastLaunchTime >= launchCooldown && 
                distanceToTarget <= EvilCompanionConfig.LAUNCH_RANGE.get() && 
                target.m_20096_()) {
                if (attemptLaunchPlayer(target)) {
                    lastLaunchTime = gameTime;
                    return true; // Ability used!
                }
            }
        }
        
        return false; // No ability used
    }
    
    private boolean attemptTrapPlayer(Player target) {
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        
        BlockPos playerPos = target.m_20183_();
        
        // Check 1: Must be within MAX_GROUND_DISTANCE of the ground
        double distanceToGround = getDistanceToGround(serverLevel, playerPos);
        // getDistanceToGround returns 0 to 9, or 10 when nothing qualifies, so more than 3 blocks
        // above a qualifying block means no trap.
        if (distanceToGround > MAX_GROUND_DISTANCE) {
            return false; // Player is too high up, don't trap
        }
        
        // Check 2: Not near end portal
        if (isNearEndPortal(serverLevel, playerPos)) {
            return false; // Too close to portal
        }
        
        // Check 3: Height check (Y >= 10)
        if (playerPos.m_123342_() < 10) {
            return false; // Too low
        }
        
        // Build a 3x3x2 cage around the player
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                // Only place on sides (not center column)
                for (int dy = 0; dy <= 1; dy++) {
                    if (dx == 0 && dz == 0) continue; // Skip center column
                    
                    BlockPos pos = playerPos.m_7918_(dx, dy, dz);
                    BlockState currentState = serverLevel.m_8055_(pos);
                    
                    // Only place into air, never over protected blocks
                    Block block = currentState.m_60734_();
                    if (block != Blocks.f_50752_ && 
                        block != Blocks.f_50375_ && 
                        block != Blocks.f_50272_ && 
                        block != Blocks.f_50448_ &&
                        block != Blocks.f_50447_ &&
                        block != Blocks.f_50257_ &&
                        block != Blocks.f_50258_ &&
                        block != Blocks.f_50446_ &&
                        currentState.m_60795_()) {
                        serverLevel.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
                    }
                }
            }
        }
        
        boss.m_6674_(InteractionHand.MAIN_HAND);
        return true;
    }
    
    private boolean isNearEndPortal(ServerLevel level, BlockPos pos) {
        // Check for end portal blocks within a radius
        int radius = (int)MIN_PORTAL_DISTANCE;
        
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos checkPos = pos.m_7918_(dx, dy, dz);
                    BlockState blockState = level.m_8055_(checkPos);
                    
                    // Check for end portal blocks
                    if (blockState.m_60734_() == Blocks.f_50257_ || 
                        blockState.m_60734_() == Blocks.f_50258_) {
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    private double getDistanceToGround(ServerLevel level, BlockPos pos) {
        // Check blocks below the player
        for (int i = 0; i < 10; i++) {
            BlockPos checkPos = pos.m_6625_(i);
            if (!level.m_8055_(checkPos).m_60795_() && 
                level.m_8055_(checkPos).m_60804_(level, checkPos)) {
                return i;
            }
        }
        
        return 10.0; // Default if no ground found in 10 blocks
    }
    
    private boolean attemptDisarmPlayer(Player target) {
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        
        // Drop the item in the MAIN HAND
        ItemStack heldItem = target.m_21205_();
        if (heldItem.m_41619_()) {
            return false; // Nothing to disarm
        }
        
        // Create a copy of the item to drop
        ItemStack droppedStack = heldItem.m_41777_();
        target.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        
        // Drop the item near the player
        Vec3 playerPos = target.m_20182_();
        ItemEntity itemEntity = new ItemEntity(
            serverLevel,
            playerPos.f_82479_,
            playerPos.f_82480_ + 1,
            playerPos.f_82481_,
            droppedStack
        );
        
        // Give it a small random velocity so it bounces around
        double angle = boss.m_217043_().m_188500_() * 2.0 * Math.PI;
        double velocity = 0.3;
        itemEntity.m_20334_(Math.cos(angle) * velocity, 0.4, Math.sin(angle) * velocity);
        
        serverLevel.m_7967_(itemEntity);
        
        // Visual feedback
        boss.m_6674_(InteractionHand.MAIN_HAND);
        return true; // Successfully disarmed!
    }
    
    private boolean attemptLaunchPlayer(Player target) {
        if (!(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        
        // Calculate launch velocity based on boss level
        int bossLevel = boss.getBossLevel();
        int minLevel = EvilCompanionConfig.LAUNCH_MIN_LEVEL.get();
        
        // Base launch velocity
        double baseVelocity = 1.5D;
        
        // Small bonus for higher levels
        double levelBonus = (bossLevel - minLevel) * 0.1D;
        // E.g. LAUNCH_MIN_LEVEL 5 and boss level 12 give 1.5 + 0.7 = 2.2. The 3.0 cap is reached
        // 15 levels above the minimum.
        double launchVelocity = baseVelocity + levelBonus;
        
        // Cap the launch velocity
        launchVelocity = Math.min(launchVelocity, 3.0D);
        
        // Set player's upward velocity
        Vec3 currentMotion = target.m_20184_();
        // Horizontal motion is kept, and only the vertical component is replaced.
        target.m_20334_(currentMotion.f_82479_, launchVelocity, currentMotion.f_82481_);
        target.f_19864_ = true; // Mark that player received velocity
        
        // Visual effects
        for (int i = 0; i < 20; i++) {
            // Twenty single particles at the player's feet height, each offset by up to ±0.5
            // blocks horizontally.
            Vec3 pos = target.m_20182_();
            serverLevel.m_8767_(
                ParticleTypes.f_123796_,
                pos.f_82479_ + (boss.m_217043_().m_188500_() - 0.5),
                pos.f_82480_,
                pos.f_82481_ + (boss.m_217043_().m_188500_() - 0.5),
                1, 0, 0.5, 0, 0.05
            );
        }
        
        boss.m_6674_(InteractionHand.MAIN_HAND);
        return true; // Successfully launched!
    }
    
    @Override
    public boolean m_183429_() {
        return true;
    }
    
    /**
     * Check if this goal wants to ignore dragon damage
     */
    public boolean shouldIgnoreDamage(DamageSource source) {
        // Return true if damage is from the dragon
        return source.m_7639_() == dragon;
    }
    
    /**
     * Attempt to rebuild destroyed End Crystals on pillars
     */
    private boolean attemptRebuildCrystal(ServerLevel level) {
        // Find destroyed crystal pillars (check nearby area)
        BlockPos nearestPillar = findNearestDestroyedPillar(level);
        if (nearestPillar == null) {
            return false;
        }
        
        // Navigate to the pillar first
        BlockPos pillarBase = new BlockPos(
            nearestPillar.m_123341_(),
            boss.m_20183_().m_123342_(),
            nearestPillar.m_123343_()
        );
        
        // pillarBase takes the boss's own Y, so only the horizontal gap matters. Returning false
        // while walking means the caller sets no actionCooldown.
        double distanceToPillar = boss.m_20275_(pillarBase.m_123341_(), pillarBase.m_123342_(), pillarBase.m_123343_());
        
        // If far away, navigate there first
        if (distanceToPillar > 9.0) { // 3 blocks away
            boss.m_21573_().m_26519_(pillarBase.m_123341_() + 0.5, pillarBase.m_123342_(), pillarBase.m_123343_() + 0.5, 1.0);
            return false; // Don't rebuild yet, just navigating
        }
        
        // Close enough, now rebuild the tower
        return towerUpAndPlaceCrystal(level, nearestPillar);
    }
    
    private BlockPos findNearestDestroyedPillar(ServerLevel level) {
        BlockPos bossPos = boss.m_20183_();
        BlockPos nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        
        // Scan nearby area for pillars without crystals
        for (int x = -100; x <= 100; x++) {
            for (int z = -100; z <= 100; z++) {
                BlockPos checkPos = bossPos.m_7918_(x, 0, z);
                
                // Check if there's a pillar (obsidian/bedrock pillar structure)
                BlockPos pillarTop = findPillarTop(level, checkPos);
                if (pillarTop != null) {
                    // Check if there's no crystal on top
                    BlockPos crystalPos = pillarTop.m_7494_();
                    List<EndCrystal> crystalsNearby = level.m_45976_(EndCrystal.class, 
                        new AABB(crystalPos).m_82400_(2.0));
                    
                    if (crystalsNearby.isEmpty()) {
                        // Found a destroyed pillar!
                        double distance = bossPos.m_123331_(pillarTop);
                        if (distance < nearestDistance) {
                            nearestDistance = distance;
                            nearest = pillarTop;
                        }
                    }
                }
            }
        }
        
        return nearest;
    }
    
    private BlockPos findPillarTop(ServerLevel level, BlockPos start) {
        // Look for the top of an obsidian pillar
        for (int y = Math.max(start.m_123342_(), 0); y < level.m_151558_(); y++) {
            BlockPos checkPos = new BlockPos(start.m_123341_(), y, start.m_123343_());
            BlockPos above = checkPos.m_7494_();
            
            // Check if this is obsidian with bedrock above
            BlockState current = level.m_8055_(checkPos);
            BlockState upState = level.m_8055_(above);
            
            // Returns the lower block of the first matching pair going up. The caller's crystal
            // check is centred on the upper block.
            if (current.m_60734_() == Blocks.f_50080_ && upState.m_60734_() == Blocks.f_50752_) {
                return checkPos; // This is a pillar
            }
        }
        
        return null;
    }
    
    private boolean towerUpAndPlaceCrystal(ServerLevel level, BlockPos pillarTop) {
        BlockPos bossPos = boss.m_20183_();
        
        // First check: Are we at pillar top + some height?
        if (Math.abs(bossPos.m_123342_() - pillarTop.m_123342_()) <= 1) {
            // We're close enough to pillar height, place crystal on top
            BlockPos crystalPos = pillarTop.m_6630_(2);
            return placeEndCrystal(level, crystalPos);
        }
        
        // We're below, need to tower up
        BlockPos below = bossPos.m_7495_();
        BlockState belowState = level.m_8055_(below);
        
        // Never build on protected blocks
        Block belowBlock = belowState.m_60734_();
        if (belowBlock != Blocks.f_50752_ && 
            belowBlock != Blocks.f_50375_ &&
            belowBlock != Blocks.f_50272_ &&
            belowBlock != Blocks.f_50448_ &&
            belowBlock != Blocks.f_50447_ &&
            belowBlock != Blocks.f_50257_ &&
            belowBlock != Blocks.f_50258_ &&
            belowBlock != Blocks.f_50446_) {
            // Place block below to tower up
            if (belowState.m_60795_()) {
                level.m_7731_(below, Blocks.f_50080_.m_49966_(), 3);
                boss.m_6674_(InteractionHand.MAIN_HAND);
            }
            
            // Try to jump up by teleporting
            if (!level.m_8055_(below).m_60795_()) {
                Vec3 upPos = new Vec3(
                    bossPos.m_123341_() + 0.5,
                    bossPos.m_123342_() + 1,
                    bossPos.m_123343_() + 0.5
                );
                boss.m_146884_(upPos);
                // Towering goes on from the new height in this attempt: by the next one, at least
                // 200 ticks later, the boss would have fallen back.
                if (bossPos.m_123342_() < pillarTop.m_123342_()) {
                    return towerUpAndPlaceCrystal(level, pillarTop);
                }
            }
            return false; // Crystal not placed yet, still towering
        }
        
        return false;
    }
    
    private boolean placeEndCrystal(ServerLevel level, BlockPos pos) {
        // Check if we can place here
        BlockState belowState = level.m_8055_(pos.m_7495_());
        // Only places above block f_50752_; anything else returns false with no crystal.
        if (belowState.m_60734_() != Blocks.f_50752_) {
            return false; // Cannot place crystal here
        }
        
        // Check if there's already a crystal nearby
        List<EndCrystal> existing = level.m_45976_(EndCrystal.class, 
            new AABB(pos).m_82400_(1.0));
        if (!existing.isEmpty()) {
            return false;
        }
        
        // Create and place crystal
        EndCrystal crystal = EntityType.f_20564_.m_20615_(level);
        if (crystal != null) {
            crystal.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
            crystal.m_31056_(false);
            level.m_7967_(crystal);
            
            // Notify players
            String bossName = boss.getBossName();
            Component message = Component.m_237113_(String.format("§5%s has restored an End Crystal!", bossName))
                .m_130940_(ChatFormatting.DARK_PURPLE);
            
            level.m_8795_(player -> 
                player.m_20280_(boss) < 4096.0 && player.m_9236_().m_46472_() == Level.f_46430_
            ).forEach(player -> player.m_213846_(message));
            
            return true;
        }
        
        return false;
    }
    
    private void spawnHelperMob(ServerLevel level) {
        long gameTime = level.m_46467_();
        
        // 70% chance Endermen, 30% chance Shulker (with cooldown)
        EntityType<?> mobType;
        
        if (boss.m_217043_().m_188501_() < 0.7f) {
            // 70% - Endermen
            mobType = EntityType.f_20566_;
        } else {
            // 30% - Shulker (only if cooldown expired)
            if (gameTime - lastShulkerSpawnTime < SHULKER_SPAWN_COOLDOWN) {
                // Shulker on cooldown, spawn Enderman instead
                mobType = EntityType.f_20566_;
            } else {
                mobType = EntityType.f_20521_;
                // Stamped as soon as this type is chosen, even if the spawn below is skipped, so
                // the 600-tick cooldown can pass with no shulker spawned.
                lastShulkerSpawnTime = gameTime;
            }
        }
        
        // Create mob
        Mob helper = (Mob) mobType.m_20615_(level);
        if (helper != null) {
            // Spawn near boss
            BlockPos spawnPos = boss.m_20183_().m_7918_(
                boss.m_217043_().m_188503_(6) - 3,
                0,
                boss.m_217043_().m_188503_(6) - 3
            );
            
            // Only spawn into air at Y 10 or above
            if (spawnPos.m_123342_() >= 10 && level.m_8055_(spawnPos).m_60795_()) {
                helper.m_20035_(spawnPos, 0.0F, 0.0F);
                
                // Give it the same target as boss
                helper.m_6710_(boss.m_5448_());
                
                level.m_7967_(helper);
                
                // Visual effect
                for (int i = 0; i < 20; i++) {
                    level.m_8767_(
                        ParticleTypes.f_123760_,
                        spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5,
                        1, 0.5, 0.5, 0.5, 0.1
                    );
                }
            }
        }
    }
}

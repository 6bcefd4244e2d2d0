package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * AI Goal for launching players upward when at high levels
 * Launches players high into the air when they're too close
 */
public class PlayerBossLaunchGoal extends Goal {
    private final PlayerBoss boss;
    private Player targetPlayer;
    /**
     * Starts at 0, so in a world younger than the cooldown the first launch is still held back.
     */
    private long lastLaunchTime;
    
    public PlayerBossLaunchGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.noneOf(Flag.class)); // Can run alongside other goals
    }
    
    @Override
    public boolean m_8036_() {
        // Only launch if hostile
        if (!boss.isHostile()) return false;
        
        // Check if attack abilities are available
        if (!boss.canUseAttackAbility()) return false;
        
        // Only launch if level is high enough
        int minLevel = EvilCompanionConfig.LAUNCH_MIN_LEVEL.get();
        if (boss.getBossLevel() < minLevel) return false;
        
        // Check cooldown
        if (boss.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) boss.m_9236_();
            long gameTime = serverLevel.m_46467_();
            // LAUNCH_COOLDOWN is counted in seconds of 20 ticks each, and the 20L keeps the
            // product a long. Example: 10 gives 200 ticks.
            long cooldownTicks = EvilCompanionConfig.LAUNCH_COOLDOWN.get() * 20L;
            if (gameTime - lastLaunchTime < cooldownTicks) {
                return false;
            }
            
            // Check if has a target player within range and on the ground
            if (boss.m_5448_() instanceof Player) {
                Player player = (Player) boss.m_5448_();
                double maxRange = EvilCompanionConfig.LAUNCH_RANGE.get();
                if (boss.m_20270_(player) <= maxRange && player.m_20096_()) {
                    this.targetPlayer = player;
                    return true;
                }
            }
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // Because this returns false, m_8056_ acts once per start. The next launch must pass
        // m_8036_ again, cooldown included.
        return false; // One-time action
    }
    
    @Override
    public void m_8056_() {
        // Repeats the m_8036_ conditions, so a run without a target or a server level does
        // nothing.
        if (this.targetPlayer != null && boss.m_9236_() instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) boss.m_9236_();
            
            // Mark attack ability as used
            boss.markAttackAbilityUsed();
            
            // Launch player upward (power scales with level above minimum)
            int minLevel = EvilCompanionConfig.LAUNCH_MIN_LEVEL.get();
            // Example: 5 levels above the minimum gives 1.5 + 5 * 0.1 = 2.0, and the 3.0 cap is
            // reached at 15 levels above. Only the vertical motion is replaced; horizontal motion
            // is kept.
            double launchPower = 1.5 + (boss.getBossLevel() - minLevel) * 0.1; // Scale with level above min
            launchPower = Math.min(launchPower, 3.0); // Cap at 3.0
            
            Vec3 currentMotion = this.targetPlayer.m_20184_();
            this.targetPlayer.m_20334_(currentMotion.f_82479_, launchPower, currentMotion.f_82481_);
            this.targetPlayer.f_19864_ = true;
            
            // Add visual effects
            for (int i = 0; i < 20; i++) {
                Vec3 playerPos = this.targetPlayer.m_20182_();
                serverLevel.m_8767_(ParticleTypes.f_123796_, 
                    playerPos.f_82479_ + (boss.m_217043_().m_188500_() - 0.5), 
                    playerPos.f_82480_,
                    playerPos.f_82481_ + (boss.m_217043_().m_188500_() - 0.5),
                    1, 0, 0.5, 0, 0.05);
            }
            
            // Swing and play sound effect
            boss.m_6674_(InteractionHand.MAIN_HAND);
            serverLevel.m_5594_(null, this.targetPlayer.m_20183_(), 
                SoundEvents.f_11913_, SoundSource.HOSTILE, 0.5F, 1.5F);
            
            // Send message to player
            String launchMessage = String.format("§c%s launched you into the sky!", boss.getBossName());
            this.targetPlayer.m_213846_(Component.m_237113_(launchMessage));
            
            // Update cooldown
            this.lastLaunchTime = serverLevel.m_46467_();
            
            // Increment greed level
            boss.incrementGreed();
        }
    }
    
    @Override
    public void m_8041_() {
        this.targetPlayer = null;
    }
}

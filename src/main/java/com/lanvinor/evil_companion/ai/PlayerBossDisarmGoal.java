package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Disarm ability - knocks the weapon out of the player's hand as a dropped item
 */
public class PlayerBossDisarmGoal extends Goal {
    private final PlayerBoss boss;
    private Player targetPlayer;
    /**
     * Starts at 0, so the cooldown is measured from game time 0. The goal cannot fire until the
     * game clock has passed one full cooldown.
     */
    private long lastDisarmTime;
    
    public PlayerBossDisarmGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.noneOf(Goal.Flag.class));
    }
    
    @Override
    public boolean m_8036_() {
        if (!boss.isHostile()) {
            return false;
        }
        
        if (!boss.canUseAttackAbility()) {
            return false;
        }
        
        if (boss.getBossLevel() < EvilCompanionConfig.DISARM_MIN_LEVEL.get()) {
            return false;
        }
        
        // Check cooldown
        if (boss.m_9236_() instanceof ServerLevel serverLevel) {
            long gameTime = serverLevel.m_46467_();
            // The config value is in seconds. Multiplying by 20 gives ticks, so 10 seconds becomes
            // 200 ticks.
            long cooldownTicks = EvilCompanionConfig.DISARM_COOLDOWN.get() * 20L;
            if (gameTime - lastDisarmTime < cooldownTicks) {
                return false;
            }
            
            // Find the target
            LivingEntity target = boss.m_5448_();
            if (target instanceof Player player) {
                if (boss.m_20270_(player) <= EvilCompanionConfig.DISARM_RANGE.get()) {
                    // Check that the player holds something in the main hand
                    ItemStack mainHand = player.m_21205_();
                    if (!mainHand.m_41619_()) {
                        // Cached so the start method acts on the player who passed these checks.
                        // It is cleared again in m_8041_.
                        targetPlayer = player;
                        return true;
                    }
                }
            }
        }
        
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        return false; // One-shot ability
    }
    
    @Override
    public void m_8056_() {
        if (targetPlayer == null || !(boss.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        // The ability is marked used before the hand is checked again. If the hand was emptied in
        // between, the use is still spent, but no drop happens and there is no cooldown.
        boss.markAttackAbilityUsed();
        
        // Get the item in the player's hand
        ItemStack heldItem = targetPlayer.m_21205_();
        if (heldItem.m_41619_()) {
            return;
        }
        
        // Copy the stack
        ItemStack droppedStack = heldItem.m_41777_();
        
        // Take it from the player's hand (it becomes a dropped item)
        targetPlayer.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        
        // Spawn the dropped item at the player's position
        Vec3 playerPos = targetPlayer.m_20182_();
        ItemEntity itemEntity = new ItemEntity(
            serverLevel,
            playerPos.f_82479_,
            playerPos.f_82480_ + 1.0,
            playerPos.f_82481_,
            droppedStack
        );
        
        // Throw the item in the direction from the boss to the player
        Vec3 throwVec = playerPos.m_82546_(boss.m_20182_()).m_82541_().m_82490_(0.3);
        itemEntity.m_20334_(throwVec.f_82479_, 0.3, throwVec.f_82481_);
        itemEntity.m_32010_(40); // 2 second pickup delay
        
        serverLevel.m_7967_(itemEntity);
        
        // The boss swings its main hand
        boss.m_6674_(InteractionHand.MAIN_HAND);
        
        // Play the sound
        serverLevel.m_5594_(null, targetPlayer.m_20183_(), SoundEvents.f_12018_, SoundSource.HOSTILE, 1.0F, 1.2F);
        
        // Tell the player
        String disarmMessage = String.format("§c%s knocked the %s out of your hand!", 
            boss.getBossName(), heldItem.m_41786_().getString());
        targetPlayer.m_213846_(Component.m_237113_(disarmMessage));
        
        // The cooldown is stamped only after a real drop. The early returns above leave it
        // unchanged.
        lastDisarmTime = serverLevel.m_46467_();
        
        // Raise greed
        boss.incrementGreed();
    }
    
    @Override
    public void m_8041_() {
        targetPlayer = null;
    }
}

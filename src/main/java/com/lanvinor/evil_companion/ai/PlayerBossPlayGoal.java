package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;

import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

/**
 * Keeps the boss near the nearest player while it is calm at level 1. It claims both move and look
 * flags, so no other goal needing either can run alongside it.
 */
public class PlayerBossPlayGoal extends Goal {
    private final PlayerBoss boss;
    private Player targetPlayer;
    private final double speedModifier;

    public PlayerBossPlayGoal(PlayerBoss boss, double speedModifier) {
        this.boss = boss;
        this.speedModifier = speedModifier;
        this.m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // Only active at boss level 1 when player is near
        if (this.boss.getBossLevel() == 1 && !this.boss.isAngry()) {
            this.targetPlayer = this.boss.m_9236_().m_45930_(this.boss, 16.0D);
            return this.targetPlayer != null;
        }
        return false;
    }

    @Override
    public boolean m_8045_() {
        // Squared distance: 256 is 16 squared, so play ends past 16 blocks, on the player's death,
        // once the boss is angry, or once it is past level 1.
        return this.targetPlayer != null && this.targetPlayer.m_6084_() && 
               this.boss.m_20280_(this.targetPlayer) < 256.0D && !this.boss.isAngry() && this.boss.getBossLevel() == 1;
    }

    @Override
    public void m_8037_() {
        this.boss.m_21563_().m_24946_(this.targetPlayer.m_20185_(), 
                                       this.targetPlayer.m_20188_(), 
                                       this.targetPlayer.m_20189_());
        
        // Follow the player once more than 5 blocks away
        if (this.boss.m_20280_(this.targetPlayer) > 25.0D) {
            this.boss.m_21573_().m_5624_(this.targetPlayer, this.speedModifier);
        }
    }
}

/*
 * Player-shaped model for PlayerBoss whose per-frame setup defers to PlayerModel and then sets a
 * flag on six of its parts; the renderer builds it from the PLAYER_BOSS layer with slim set to
 * false.
 */
package com.lanvinor.evil_companion.client;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import javax.annotation.Nonnull;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;

public class PlayerBossModel extends PlayerModel<PlayerBoss> {
    public PlayerBossModel(ModelPart root, boolean slim) {
        super(root, slim);
    }

    @Override 
    public void m_6973_(@Nonnull PlayerBoss entity, float limbSwing, float limbSwingAmount,
                        float ageInTicks, float netHeadYaw, float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Runs after the parent call, so any value the parent set for f_104207_ on these six parts
        // is overwritten with true on every call.
        this.f_102809_.f_104207_ = true;
        this.f_103378_.f_104207_ = true;
        this.f_103374_.f_104207_ = true;
        this.f_103375_.f_104207_ = true;
        this.f_103376_.f_104207_ = true;
        this.f_103377_.f_104207_ = true;
    }
}

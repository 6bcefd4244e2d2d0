// Stand-in for Minecraft's LevelAccessor.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;

public interface LevelAccessor extends LevelReader, LevelWriter, EntityGetter {
    /** getRandom */
    RandomSource m_213780_();

    /** getServer */
    MinecraftServer m_7654_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** playSound(except, pos, sound, source, volume, pitch) */
    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** levelEvent(except, type, pos, data), e.g. 2001 for block-break particles */
    void m_5898_(Player except, int type, BlockPos pos, int data);

    /** levelEvent(type, pos, data) */
    default void m_46796_(int type, BlockPos pos, int data) {
        m_5898_(null, type, pos, data);
    }

    /** addParticle: client-side only, nothing on a server */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed);
}

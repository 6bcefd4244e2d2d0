// Stand-in for Minecraft's LevelReader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    /** isClientSide */
    boolean m_5776_();

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) {
        return m_8055_(pos).m_60795_();
    }

    /** getHeightmapPos: the same x and z, at the first free block above the highest one counted */
    default BlockPos m_5452_(Heightmap.Types type, BlockPos pos) {
        for (int y = m_151558_() - 1; y >= getMinBuildHeight(); y--) {
            BlockPos at = new BlockPos(pos.m_123341_(), y, pos.m_123343_());
            if (type.counts(m_8055_(at))) {
                return at.m_7494_();
            }
        }
        return new BlockPos(pos.m_123341_(), getMinBuildHeight(), pos.m_123343_());
    }
}

// Stand-in for Minecraft's BlockGetter: read access to blocks.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;

public interface BlockGetter extends LevelHeightAccessor {
    /** getBlockState */
    BlockState m_8055_(BlockPos pos);

    /** getFluidState */
    default FluidState m_6425_(BlockPos pos) {
        // Here the fluid is always taken from the block state, while Minecraft's BlockGetter
        // leaves getFluidState abstract for each implementation.
        return m_8055_(pos).m_60819_();
    }

    /** getBlockEntity */
    BlockEntity m_7702_(BlockPos pos);
}

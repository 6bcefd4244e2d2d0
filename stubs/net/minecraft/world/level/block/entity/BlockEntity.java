// Stand-in for Minecraft's BlockEntity: extra data kept at a block position, saved with its level.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected BlockEntity(BlockPos pos, BlockState state) {
    }

    /** Nothing to mark: a level saves all its block entities. */
    public void setChanged() {
    }

    public abstract void load(CompoundTag tag);

    public abstract void saveAdditional(CompoundTag tag);
}

// Stand-in for Minecraft's BlockEntity: extra data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BlockEntity {
    protected final BlockPos worldPosition;
    private boolean changed;

    protected BlockEntity(BlockPos pos, BlockState state) {
        this.worldPosition = pos;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public void setChanged() {
        changed = true;
    }

    public boolean isChanged() {
        return changed;
    }

    public abstract void load(CompoundTag tag);

    public abstract void saveAdditional(CompoundTag tag);
}

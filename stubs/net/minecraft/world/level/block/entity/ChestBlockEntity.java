// Stand-in for Minecraft's ChestBlockEntity: a 27-slot container.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends BlockEntity implements Container {
    private final ItemStack[] items = new ItemStack[27];

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        // Unlike Minecraft's chest, no loot table is unpacked and an oversized stack is not capped
        // before storing.
        items[slot] = stack;
        m_6596_();
    }

    @Override
    public void m_6596_() {
        setChanged();
    }

    @Override
    public void load(CompoundTag tag) {
        loadItems(tag.m_128437_("Items", Tag.TAG_COMPOUND));
    }

    @Override
    public void saveAdditional(CompoundTag tag) {
        tag.m_128365_("Items", saveItems());
    }
}

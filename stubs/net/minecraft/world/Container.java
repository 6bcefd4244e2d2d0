// Stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    void setItem(int slot, ItemStack stack);

    /** removeItem: splits up to amount off the slot */
    default ItemStack m_7407_(int slot, int amount) {
        ItemStack stack = m_8020_(slot);
        if (stack.m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack taken = stack.m_41620_(amount);
        if (stack.m_41619_()) {
            setItem(slot, ItemStack.f_41583_);
        }
        m_6596_();
        return taken;
    }

    /** setChanged */
    void m_6596_();

    /** The non-empty slots, each stack saved with its slot number. */
    default ListTag saveItems() {
        ListTag list = new ListTag();
        for (int slot = 0; slot < m_6643_(); slot++) {
            if (!m_8020_(slot).m_41619_()) {
                CompoundTag entry = m_8020_(slot).m_41739_(new CompoundTag());
                entry.putByte("Slot", (byte) slot);
                list.add(entry);
            }
        }
        return list;
    }

    /** Empties every slot, then puts back what saveItems wrote. */
    default void loadItems(ListTag list) {
        for (int slot = 0; slot < m_6643_(); slot++) {
            setItem(slot, ItemStack.f_41583_);
        }
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            setItem(entry.getByte("Slot") & 255, ItemStack.m_41712_(entry));
        }
    }
}

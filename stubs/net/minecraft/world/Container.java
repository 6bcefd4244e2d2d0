// Stand-in for Minecraft's Container: numbered item slots.
package net.minecraft.world;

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
}

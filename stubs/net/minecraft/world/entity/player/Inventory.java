// Stand-in for Minecraft's Inventory: 36 main slots (0 to 8 the hotbar), 4 armour slots and the off hand.
package net.minecraft.world.entity.player;

import java.util.Arrays;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public static final int MAIN_SIZE = 36;
    public static final int ARMOR_START = 36;
    public static final int OFFHAND_SLOT = 40;

    private final ItemStack[] items = new ItemStack[41];
    public int selected;

    public Inventory() {
        Arrays.fill(items, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return items.length;
    }

    /**
     * A slot of 41 or more throws here, where the game's Inventory gives EMPTY for it.
     */
    @Override
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    @Override
    public void setItem(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    @Override
    public void m_6596_() {
    }

    public ItemStack getSelected() {
        return items[selected];
    }

    /** add: fills matching stacks, then empty main slots; the stack shrinks by what went in; true if any did */
    public boolean m_36054_(ItemStack stack) {
        // Unlike the game's Inventory, the selected slot and the off hand get no priority here,
        // and a creative player's items are not used up.
        if (stack.m_41619_()) {
            return false;
        }
        int before = stack.m_41613_();
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            ItemStack held = items[slot];
            if (!held.m_41619_() && ItemStack.m_150942_(held, stack) && held.m_41613_() < held.m_41741_()) {
                int moved = Math.min(stack.m_41613_(), held.m_41741_() - held.m_41613_());
                held.m_41769_(moved);
                stack.m_41774_(moved);
            }
        }
        for (int slot = 0; slot < MAIN_SIZE && !stack.m_41619_(); slot++) {
            if (items[slot].m_41619_()) {
                items[slot] = stack.m_41620_(Math.min(stack.m_41613_(), stack.m_41741_()));
            }
        }
        return stack.m_41613_() < before;
    }
}

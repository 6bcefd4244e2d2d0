// Stand-in for Minecraft's ItemEntity: a stack lying in the world, falling, until it is picked up.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int pickupDelay;
    private int age;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        this(EntityType.ITEM, level);
        m_6027_(x, y, z);
        m_20334_(f_19796_.m_188500_() * 0.2 - 0.1, 0.2, f_19796_.m_188500_() * 0.2 - 0.1);
        this.item = item;
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    /** setPickUpDelay */
    public void m_32010_(int ticks) {
        this.pickupDelay = ticks;
    }

    /** setNoPickUpDelay */
    public void m_32061_() {
        this.pickupDelay = 0;
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    @Override
    public void tick() {
        super.tick();
        if (item.m_41619_()) {
            m_146870_();
            return;
        }
        if (pickupDelay > 0) {
            // Every positive delay counts down here, including 32767, which Minecraft treats as
            // never pickable.
            pickupDelay--;
        }
        fallAndDrag(0.04);
        // Age -32768 does not stop despawning here as it does in Minecraft, and nearby stacks
        // never merge.
        if (++age >= 6000) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        pickupDelay = tag.getShort("PickupDelay");
        age = tag.getShort("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.putShort("PickupDelay", (short) pickupDelay);
        tag.putShort("Age", (short) age);
    }
}

// Stand-in for Minecraft's Player: a named living entity with an inventory, abilities and experience.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final String name;
    private final Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    public int totalExperience;

    protected Player(Level level, String name, UUID uuid) {
        super(EntityType.PLAYER, level);
        this.name = name;
        setUUID(uuid);
    }

    /** getName */
    @Override
    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public String getScoreboardName() {
        return name;
    }

    @Override
    public float m_20192_() {
        return 1.62F;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    public boolean isCreative() {
        return abilities.f_35937_;
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.m_8020_(Inventory.OFFHAND_SLOT);
            default -> inventory.m_8020_(Inventory.ARMOR_START + slot.getIndex());
        };
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(Inventory.OFFHAND_SLOT, stack);
            default -> inventory.setItem(Inventory.ARMOR_START + slot.getIndex(), stack);
        }
    }

    /** addItem: true when all of it went in */
    public boolean m_36356_(ItemStack stack) {
        // The game's Player returns the inventory's own result, but this is true only when the
        // whole stack went in.
        m_150109_().m_36054_(stack);
        return stack.m_41619_();
    }

    /** drop: throws the stack from the eyes, forwards */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        // includeThrowerName is ignored and the throw has no random spread, unlike the game's
        // Player.
        ItemEntity item = new ItemEntity(m_9236_(), m_20185_(), m_20188_() - 0.3, m_20189_(), stack);
        item.m_32010_(40);
        Vec3 look = m_20154_();
        item.m_20334_(look.f_82479_ * 0.3, 0.1, look.f_82481_ * 0.3);
        m_9236_().m_7967_(item);
        return item;
    }

    /** playNotifySound: a sound only this player hears */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        m_9236_().playSoundAt(m_20185_(), m_20186_(), m_20189_(), sound, volume, pitch);
    }

    /** A player's melee hit with the item in hand. */
    public void attack(Entity target) {
        float damage = (float) getAttributeValue(Attributes.f_22281_) + effectDamageBonus();
        if (m_21205_().m_41720_() instanceof SwordItem sword) {
            damage += sword.getDamage();
        }
        if (target.m_6469_(m_269291_().playerAttack(this), damage)) {
            setLastHurtMob(target);
        }
    }

    @Override
    public boolean m_6469_(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Any creative player is spared all damage here; the game's Player checks its invulnerable
        // flag and still lets damage that bypasses invulnerability through.
        return !isCreative() && super.m_6469_(source, amount);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.saveItems());
        tag.m_128405_("SelectedItemSlot", inventory.selected);
        tag.m_128405_("XpTotal", totalExperience);
        // The game keeps this flag inside an "abilities" compound, not as a top-level key.
        tag.m_128379_("Instabuild", abilities.f_35937_);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.loadItems(tag.m_128437_("Inventory", Tag.TAG_COMPOUND));
        inventory.selected = tag.m_128451_("SelectedItemSlot");
        totalExperience = tag.m_128451_("XpTotal");
        abilities.f_35937_ = tag.m_128471_("Instabuild");
    }
}

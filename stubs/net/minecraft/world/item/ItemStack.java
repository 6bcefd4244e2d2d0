// Stand-in for Minecraft's ItemStack: an item, a count and an optional NBT tag.
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.AIR || count <= 0;
    }

    /** getItem: air when empty */
    public Item m_41720_() {
        return m_41619_() ? Items.AIR : item;
    }

    /** is(item) */
    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    /** is(tag) */
    public boolean m_204117_(TagKey<Item> itemTag) {
        // Tags come only from Item.Properties here; the game reads item tags from data packs.
        return m_41720_().tags.contains(itemTag);
    }

    /** getCount: 0 when empty */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        this.count = count;
    }

    /** grow */
    public void m_41769_(int amount) {
        this.count += amount;
    }

    /** shrink */
    public void m_41774_(int amount) {
        this.count -= amount;
    }

    /** split: takes up to amount off this stack */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack part = m_41777_();
        part.m_41764_(taken);
        m_41774_(taken);
        return part;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        copy.tag = tag == null ? null : tag.m_6426_();
        return copy;
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().getMaxStackSize();
    }

    /** isDamageableItem */
    public boolean m_41763_() {
        return !m_41619_() && item.getMaxDamage() > 0 && (tag == null || !tag.m_128471_("Unbreakable"));
    }

    /** getDamageValue */
    public int m_41773_() {
        return tag == null ? 0 : Math.max(0, tag.m_128451_("Damage"));
    }

    public void setDamageValue(int damage) {
        m_41784_().m_128405_("Damage", Math.max(0, damage));
    }

    /** getMaxDamage */
    public int m_41776_() {
        return m_41720_().getMaxDamage();
    }

    /** Wears the item down; it breaks (empties) at its max damage. */
    public void hurtAndBreak(int amount) {
        // Unlike the game's ItemStack, Unbreaking is never rolled and creative players are not
        // spared. For example, a wooden tool (max 59) at damage 58 hurt by 1 reaches 59, so it
        // loses one item and its damage resets to 0.
        if (!m_41763_()) {
            return;
        }
        setDamageValue(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            m_41774_(1);
            setDamageValue(0);
        }
    }

    public CompoundTag getTag() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** isEdible */
    public boolean m_41614_() {
        return m_41720_().isEdible();
    }

    /** getHoverName: a written book's title, else the item's name */
    public Component m_41786_() {
        // A "title" string renames any item here; the game checks a custom display name first, and
        // only written books read their title.
        if (tag != null && tag.m_128425_("title", Tag.TAG_STRING)) {
            return Component.m_237113_(tag.m_128461_("title"));
        }
        return m_41720_().getName(this);
    }

    /** enchant: adds the enchantment to the stack's Enchantments list */
    public void m_41663_(Enchantment enchantment, int level) {
        CompoundTag root = m_41784_();
        if (!root.m_128425_("Enchantments", Tag.TAG_LIST)) {
            root.m_128365_("Enchantments", new ListTag());
        }
        CompoundTag entry = new CompoundTag();
        entry.m_128359_("id", String.valueOf(BuiltInRegistries.f_256876_.getKey(enchantment)));
        entry.putShort("lvl", (short) level);
        root.m_128437_("Enchantments", Tag.TAG_COMPOUND).add(entry);
    }

    /** isEnchanted */
    public boolean m_41793_() {
        return tag != null && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty();
    }

    /** isSameItem: the same item, whatever the count and tag */
    public static boolean m_41656_(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_();
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return m_41656_(a, b) && java.util.Objects.equals(a.tag, b.tag);
    }

    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        return m_41720_().m_7203_(level, player, hand);
    }

    public ItemStack finishUsingItem(Level level, LivingEntity entity) {
        return m_41720_().m_5922_(this, level, entity);
    }

    public int getUseDuration() {
        return m_41720_().m_8105_(this);
    }

    public List<Component> getTooltipLines(Level level) {
        List<Component> lines = new java.util.ArrayList<>();
        // Only the name and the item's own lines are listed; the game's ItemStack also adds
        // enchantments, attribute modifiers and more.
        lines.add(m_41786_());
        m_41720_().m_7373_(this, level, lines, TooltipFlag.NORMAL);
        return lines;
    }

    /** save: writes id, Count and tag */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", m_41720_().getId().toString());
        out.putByte("Count", (byte) m_41613_());
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** of: loads a stack, EMPTY for an unknown item */
    public static ItemStack m_41712_(CompoundTag in) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(in.m_128461_("id").isEmpty() ? "air" : in.m_128461_("id")));
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.getByte("Count"));
        if (in.m_128425_("tag", Tag.TAG_COMPOUND)) {
            stack.tag = in.m_128469_("tag").m_6426_();
        }
        return stack.m_41619_() ? f_41583_ : stack;
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}

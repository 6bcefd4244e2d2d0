// Stand-in for Minecraft's Item: an item type with stack size, durability, food and use behaviour.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

public class Item implements ItemLike {
    static final Map<Block, Item> BY_BLOCK = new HashMap<>();

    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    private final FoodProperties foodProperties;
    final Set<TagKey<Item>> tags;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxDamage > 0 ? 1 : properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.foodProperties = properties.food;
        this.tags = Set.copyOf(properties.tags);
    }

    /** The item a block places, or air. */
    public static Item byBlock(Block block) {
        return BY_BLOCK.getOrDefault(block, Items.AIR);
    }

    public ResourceLocation getId() {
        return BuiltInRegistries.ITEM.getKey(this);
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public int getMaxDamage() {
        return maxDamage;
    }

    public boolean isEdible() {
        return foodProperties != null;
    }

    public String getDescriptionId() {
        ResourceLocation id = getId();
        return "item." + id.getNamespace() + "." + id.getPath().replace('/', '.');
    }

    /** The name from the language file, or one made from the id when the language has none. */
    public Component getName(ItemStack stack) {
        // The title-cased fallback, where "golden_apple" gives "Golden Apple", exists only here;
        // the game's Item always gives the translatable key.
        if (Language.getInstance().has(getDescriptionId())) {
            return Component.m_237115_(getDescriptionId());
        }
        StringBuilder name = new StringBuilder();
        for (String word : getId().getPath().split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    /** use: food starts being eaten; other items do nothing */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        // Food is started whatever the player's hunger; the game's Item fails when the player
        // can't eat and the food isn't marked always-edible.
        if (isEdible()) {
            player.m_6672_(hand);
            return InteractionResultHolder.consume(stack);
        }
        return InteractionResultHolder.pass(stack);
    }

    /** finishUsingItem: food is eaten, which uses one up */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return isEdible() ? entity.eat(level, stack) : stack;
    }

    /** getUseDuration: 32 ticks for food, else 0 */
    public int m_8105_(ItemStack stack) {
        return isEdible() ? 32 : 0;
    }

    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) {
        return isEdible() ? UseAnim.EAT : UseAnim.NONE;
    }

    /** appendHoverText: plain items add no lines */
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    @Override
    public String toString() {
        return getId().getPath();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        FoodProperties food;
        final java.util.List<TagKey<Item>> tags = new java.util.ArrayList<>();

        /** stacksTo */
        public Properties m_41487_(int maxStackSize) {
            // Any size set here becomes 1 in the constructor when durability is set; the game's
            // Properties throws if stacksTo follows durability.
            this.maxStackSize = maxStackSize;
            return this;
        }

        /** craftRemainder */
        public Properties m_41495_(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }

        /** food */
        public Properties m_41489_(FoodProperties food) {
            this.food = food;
            return this;
        }

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }

        public Properties tag(TagKey<Item> tag) {
            this.tags.add(tag);
            return this;
        }
    }
}

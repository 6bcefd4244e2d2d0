// Stand-in for Minecraft's EnchantmentHelper.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    /** getEnchantments: enchantment to level, read from the stack's tag */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> result = new LinkedHashMap<>();
        CompoundTag tag = stack.getTag();
        if (tag == null) {
            return result;
        }
        // Both lists are read for every stack, and a later StoredEnchantments entry overwrites the
        // same enchantment's level. Minecraft reads StoredEnchantments only for enchanted books.
        for (String key : new String[] {"Enchantments", "StoredEnchantments"}) {
            ListTag list = tag.m_128437_(key, Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                Enchantment enchantment = BuiltInRegistries.f_256876_.get(ResourceLocation.parse(entry.m_128461_("id")));
                if (enchantment != null) {
                    result.put(enchantment, (int) entry.getShort("lvl"));
                }
            }
        }
        return result;
    }

    public static int getItemEnchantmentLevel(Enchantment enchantment, ItemStack stack) {
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }
}

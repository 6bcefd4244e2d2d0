// Stand-in for Minecraft's ItemTags: the item tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    /** PLANKS */
    public static final TagKey<Item> f_13168_ = create("planks");
    /** LOGS */
    public static final TagKey<Item> f_13182_ = create("logs");

    private ItemTags() {
    }

    private static TagKey<Item> create(String path) {
        return new TagKey<>("item", new ResourceLocation("minecraft", path));
    }
}

// Stand-in for Minecraft's BlockTags: the block tags the mod reads.
package net.minecraft.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Holds only six of Minecraft's block tags.
 */
public final class BlockTags {
    /** LEAVES */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** PLANKS */
    public static final TagKey<Block> f_13090_ = create("planks");
    /** LOGS */
    public static final TagKey<Block> f_13106_ = create("logs");
    /** MINEABLE_WITH_AXE */
    public static final TagKey<Block> f_144280_ = create("mineable/axe");
    /** MINEABLE_WITH_PICKAXE */
    public static final TagKey<Block> f_144282_ = create("mineable/pickaxe");
    /** MINEABLE_WITH_SHOVEL */
    public static final TagKey<Block> f_144283_ = create("mineable/shovel");

    private BlockTags() {
    }

    private static TagKey<Block> create(String path) {
        return new TagKey<>("block", new ResourceLocation("minecraft", path));
    }
}

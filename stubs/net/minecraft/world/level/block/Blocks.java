// Stand-in for Minecraft's Blocks: the vanilla blocks the mod and the stand-in's worlds use.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.FluidState;

/**
 * getDrop takes no tool, so each dropsInstead item here comes back whatever breaks the block.
 * Minecraft's loot tables also apply silk touch, Fortune, random counts and the need for the right
 * tool; lapis ore, for one, drops four to nine lapis lazuli there. Every block but the chest,
 * buttons, lever and bed is a plain Block with no states or behaviour of its own. So sand and
 * gravel do not fall, and doors are a single block that never opens.
 */
public final class Blocks {
    /** AIR */
    public static final Block f_50016_ = register("air", new Block(Properties.of().air()));
    /** STONE */
    public static final Block f_50069_ = register("stone", new Block(Properties.of().strength(1.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:cobblestone"));
    /** GRANITE */
    public static final Block f_50122_ = register("granite", new Block(Properties.of().strength(1.5F).tags(BlockTags.f_144282_)));
    /** DIORITE */
    public static final Block f_50228_ = register("diorite", new Block(Properties.of().strength(1.5F).tags(BlockTags.f_144282_)));
    /** ANDESITE */
    public static final Block f_50334_ = register("andesite", new Block(Properties.of().strength(1.5F).tags(BlockTags.f_144282_)));
    /** GRASS_BLOCK */
    public static final Block f_50440_ = register("grass_block", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS).tags(BlockTags.f_144283_)).dropsInstead("minecraft:dirt"));
    /** DIRT */
    public static final Block f_50493_ = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRAVEL).tags(BlockTags.f_144283_)));
    /** COBBLESTONE */
    public static final Block f_50652_ = register("cobblestone", new Block(Properties.of().strength(2.0F).tags(BlockTags.f_144282_)));
    /** OAK_PLANKS */
    public static final Block f_50705_ = register("oak_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** SPRUCE_PLANKS */
    public static final Block f_50741_ = register("spruce_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** BIRCH_PLANKS */
    public static final Block f_50742_ = register("birch_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** JUNGLE_PLANKS */
    public static final Block f_50743_ = register("jungle_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** ACACIA_PLANKS */
    public static final Block f_50744_ = register("acacia_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** DARK_OAK_PLANKS */
    public static final Block f_50745_ = register("dark_oak_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** MANGROVE_PLANKS */
    public static final Block f_220865_ = register("mangrove_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** CHERRY_PLANKS */
    public static final Block f_271304_ = register("cherry_planks", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13090_)));
    /** BEDROCK */
    public static final Block f_50752_ = register("bedrock", new Block(Properties.of().strength(-1.0F)).dropsInstead(""));
    /**
     * A plain Block with no level property, so every water block is one state here, unlike
     * Minecraft's water with its fluid levels.
     */
    public static final Block WATER = register("water", new Block(Properties.of().fluid(FluidState.WATER)).dropsInstead(""));
    public static final Block LAVA = register("lava", new Block(Properties.of().fluid(FluidState.LAVA)).dropsInstead(""));
    /** SAND */
    public static final Block f_49992_ = register("sand", new Block(Properties.of().strength(0.5F).sound(SoundType.SAND).tags(BlockTags.f_144283_)));
    /** GRAVEL */
    public static final Block f_49994_ = register("gravel", new Block(Properties.of().strength(0.6F).sound(SoundType.GRAVEL).tags(BlockTags.f_144283_)));
    /** GOLD_ORE */
    public static final Block f_49995_ = register("gold_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:raw_gold"));
    /** DEEPSLATE_GOLD_ORE */
    public static final Block f_152467_ = register("deepslate_gold_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:raw_gold"));
    /** IRON_ORE */
    public static final Block f_49996_ = register("iron_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:raw_iron"));
    /** DEEPSLATE_IRON_ORE */
    public static final Block f_152468_ = register("deepslate_iron_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:raw_iron"));
    /** COAL_ORE */
    public static final Block f_49997_ = register("coal_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:coal"));
    /** DEEPSLATE_COAL_ORE */
    public static final Block f_152469_ = register("deepslate_coal_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:coal"));
    /**
     * Each log is a plain Block with no axis property, unlike Minecraft's logs, which record the
     * axis they lie along.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block SPRUCE_LOG = register("spruce_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block BIRCH_LOG = register("birch_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block JUNGLE_LOG = register("jungle_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block ACACIA_LOG = register("acacia_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block DARK_OAK_LOG = register("dark_oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block MANGROVE_LOG = register("mangrove_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    public static final Block CHERRY_LOG = register("cherry_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD).tags(BlockTags.f_144280_, BlockTags.f_13106_)));
    /**
     * Minecraft's oak leaves drop saplings, sticks and apples by chance and keep distance and
     * persistent states. Here they drop nothing and carry no states.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Properties.of().strength(0.2F).noOcclusion().sound(SoundType.GRASS).tags(BlockTags.f_13035_)).dropsInstead(""));
    /** GLASS */
    public static final Block f_50058_ = register("glass", new Block(Properties.of().strength(0.3F).noOcclusion().sound(SoundType.GLASS)).dropsInstead(""));
    /** LAPIS_ORE */
    public static final Block f_50059_ = register("lapis_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:lapis_lazuli"));
    /** DEEPSLATE_LAPIS_ORE */
    public static final Block f_152472_ = register("deepslate_lapis_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:lapis_lazuli"));
    /** GRASS */
    public static final Block f_50034_ = register("grass", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)).dropsInstead(""));
    /** FERN */
    public static final Block f_50035_ = register("fern", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)).dropsInstead(""));
    /** TALL_GRASS */
    public static final Block f_50359_ = register("tall_grass", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.GRASS)).dropsInstead(""));
    /** OBSIDIAN */
    public static final Block f_50080_ = register("obsidian", new Block(Properties.of().strength(50.0F).tags(BlockTags.f_144282_)));
    /** TORCH */
    public static final Block f_50081_ = register("torch", new Block(Properties.of().noCollission().strength(0.0F).sound(SoundType.WOOD)));
    /** CHEST */
    public static final Block f_50087_ = register("chest", new ChestBlock(Properties.of().strength(2.5F).noOcclusion().sound(SoundType.WOOD).tags(BlockTags.f_144280_)));
    /** DIAMOND_ORE */
    public static final Block f_50089_ = register("diamond_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:diamond"));
    /** DEEPSLATE_DIAMOND_ORE */
    public static final Block f_152474_ = register("deepslate_diamond_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:diamond"));
    /** CRAFTING_TABLE */
    public static final Block f_50091_ = register("crafting_table", new Block(Properties.of().strength(2.5F).sound(SoundType.WOOD).tags(BlockTags.f_144280_)));
    /** FURNACE */
    public static final Block f_50094_ = register("furnace", new Block(Properties.of().strength(3.5F).tags(BlockTags.f_144282_)));
    /** NETHERRACK */
    public static final Block f_50134_ = register("netherrack", new Block(Properties.of().strength(0.4F).tags(BlockTags.f_144282_)));
    /** OAK_DOOR */
    public static final Block f_50154_ = register("oak_door", new Block(Properties.of().strength(3.0F).noOcclusion().sound(SoundType.WOOD).tags(BlockTags.f_144280_)));
    /** IRON_DOOR */
    public static final Block f_50166_ = register("iron_door", new Block(Properties.of().strength(5.0F).noOcclusion().sound(SoundType.METAL).tags(BlockTags.f_144282_)));
    /** LADDER */
    public static final Block f_50155_ = register("ladder", new Block(Properties.of().strength(0.4F).noCollission().sound(SoundType.WOOD).tags(BlockTags.f_144280_)));
    /** REDSTONE_ORE */
    public static final Block f_50173_ = register("redstone_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:redstone"));
    /** DEEPSLATE_REDSTONE_ORE */
    public static final Block f_152473_ = register("deepslate_redstone_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:redstone"));
    /** GLASS_PANE */
    public static final Block f_50185_ = register("glass_pane", new Block(Properties.of().strength(0.3F).noOcclusion().sound(SoundType.GLASS)).dropsInstead(""));
    /** STONE_BRICKS */
    public static final Block f_50222_ = register("stone_bricks", new Block(Properties.of().strength(1.5F).tags(BlockTags.f_144282_)));
    /** END_PORTAL */
    public static final Block f_50257_ = register("end_portal", new Block(Properties.of().noCollission().strength(-1.0F)).dropsInstead(""));
    /** END_PORTAL_FRAME */
    public static final Block f_50258_ = register("end_portal_frame", new Block(Properties.of().strength(-1.0F)).dropsInstead(""));
    public static final Block END_STONE = register("end_stone", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)));
    /** EMERALD_ORE */
    public static final Block f_50264_ = register("emerald_ore", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:emerald"));
    /** DEEPSLATE_EMERALD_ORE */
    public static final Block f_152479_ = register("deepslate_emerald_ore", new Block(Properties.of().strength(4.5F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:emerald"));
    /** COMMAND_BLOCK */
    public static final Block f_50272_ = register("command_block", new Block(Properties.of().strength(-1.0F).sound(SoundType.METAL)).dropsInstead(""));
    /** REPEATING_COMMAND_BLOCK */
    public static final Block f_50447_ = register("repeating_command_block", new Block(Properties.of().strength(-1.0F).sound(SoundType.METAL)).dropsInstead(""));
    /** CHAIN_COMMAND_BLOCK */
    public static final Block f_50448_ = register("chain_command_block", new Block(Properties.of().strength(-1.0F).sound(SoundType.METAL)).dropsInstead(""));
    /** BARRIER */
    public static final Block f_50375_ = register("barrier", new Block(Properties.of().strength(-1.0F).noOcclusion()).dropsInstead(""));
    /** END_GATEWAY */
    public static final Block f_50446_ = register("end_gateway", new Block(Properties.of().noCollission().strength(-1.0F)).dropsInstead(""));
    /** DEEPSLATE */
    public static final Block f_152550_ = register("deepslate", new Block(Properties.of().strength(3.0F).tags(BlockTags.f_144282_)).dropsInstead("minecraft:cobbled_deepslate"));
    public static final Block COBBLED_DEEPSLATE = register("cobbled_deepslate", new Block(Properties.of().strength(3.5F).tags(BlockTags.f_144282_)));
    /**
     * newBlockEntity gives null for this plain Block, while Minecraft's beacon keeps a block
     * entity for its beam and effects.
     */
    public static final Block BEACON = register("beacon", new Block(Properties.of().strength(3.0F).noOcclusion().sound(SoundType.GLASS)));
    /**
     * A plain Block here, so it neither falls nor teleports when hit or used, as Minecraft's
     * dragon egg does.
     */
    public static final Block DRAGON_EGG = register("dragon_egg", new Block(Properties.of().strength(3.0F).noOcclusion()));
    /**
     * No bites state here, unlike Minecraft's cake, which records bites from 0 to 6.
     */
    public static final Block CAKE = register("cake", new Block(Properties.of().strength(0.5F).noOcclusion().sound(SoundType.WOOD)).dropsInstead(""));
    public static final Block STONE_BUTTON = register("stone_button", new ButtonBlock(Properties.of().noCollission().strength(0.5F).tags(BlockTags.f_144282_), 20));
    public static final Block OAK_BUTTON = register("oak_button", new ButtonBlock(Properties.of().noCollission().strength(0.5F).sound(SoundType.WOOD).tags(BlockTags.f_144280_), 30));
    public static final Block LEVER = register("lever", new LeverBlock(Properties.of().noCollission().strength(0.5F)));
    public static final Block RED_BED = register("red_bed", new BedBlock(Properties.of().strength(0.2F).noOcclusion().sound(SoundType.WOOD)));

    private Blocks() {
    }

    private static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(new ResourceLocation("minecraft", id), block);
    }
}

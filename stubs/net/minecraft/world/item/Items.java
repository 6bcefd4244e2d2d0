// Stand-in for Minecraft's Items: the vanilla items the mod uses, and an item for each block of Blocks.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    /**
     * Air is a plain BlockItem here, where the game gives it its own AirItem.
     */
    public static final Item AIR = new BlockItem(Blocks.f_50016_, new Item.Properties());

    static {
        BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", "air"), AIR);
        for (Block block : BuiltInRegistries.BLOCK.values()) {
            String path = block.getId().getPath();
            // Each other block with no fluid in its default state, apart from end_portal and
            // end_gateway, gets an item under its own id; in the game fire, nether portal, wall
            // torches and many crops have none.
            if (block != Blocks.f_50016_ && block.m_49966_().m_60819_().m_76178_()
                    && !path.equals("end_portal") && !path.equals("end_gateway")) {
                // Only cake and beds stack to 1 here; in the game shulker boxes also stack to 1
                // and signs and banners to 16, but here they stack to 64.
                Item.Properties properties = new Item.Properties().m_41487_(path.equals("cake") || path.endsWith("_bed") ? 1 : 64);
                // Only these two block tags carry over to item tags; the game reads item tags from
                // data packs.
                if (block.m_49966_().m_204336_(BlockTags.f_13106_)) {
                    properties.tag(ItemTags.f_13182_);
                }
                if (block.m_49966_().m_204336_(BlockTags.f_13090_)) {
                    properties.tag(ItemTags.f_13168_);
                }
                BuiltInRegistries.ITEM.register(block.getId(), new BlockItem(block, properties));
            }
        }
    }

    /** OAK_LOG */
    public static final Item f_41837_ = blockItem("oak_log");
    /** SPRUCE_LOG */
    public static final Item f_41838_ = blockItem("spruce_log");
    /** BIRCH_LOG */
    public static final Item f_41839_ = blockItem("birch_log");
    /** JUNGLE_LOG */
    public static final Item f_41840_ = blockItem("jungle_log");
    /** ACACIA_LOG */
    public static final Item f_41841_ = blockItem("acacia_log");
    /** DARK_OAK_LOG */
    public static final Item f_41842_ = blockItem("dark_oak_log");
    /** BEACON */
    public static final Item f_42065_ = blockItem("beacon");
    /** DRAGON_EGG */
    public static final Item f_42104_ = blockItem("dragon_egg");
    /** IRON_SWORD */
    public static final Item f_42383_ = register("iron_sword", new SwordItem(new Item.Properties().durability(250), 6.0F));
    /** IRON_SHOVEL */
    public static final Item f_42384_ = register("iron_shovel", new ShovelItem(new Item.Properties().durability(250)));
    /** IRON_PICKAXE */
    public static final Item f_42385_ = register("iron_pickaxe", new PickaxeItem(new Item.Properties().durability(250)));
    /** IRON_AXE */
    public static final Item f_42386_ = register("iron_axe", new AxeItem(new Item.Properties().durability(250)));
    /** DIAMOND_SWORD */
    public static final Item f_42388_ = register("diamond_sword", new SwordItem(new Item.Properties().durability(1561), 7.0F));
    /** DIAMOND_AXE */
    public static final Item f_42391_ = register("diamond_axe", new AxeItem(new Item.Properties().durability(1561)));
    /** NETHERITE_SWORD */
    public static final Item f_42393_ = register("netherite_sword", new SwordItem(new Item.Properties().durability(2031), 8.0F));
    /** NETHERITE_AXE */
    public static final Item f_42396_ = register("netherite_axe", new AxeItem(new Item.Properties().durability(2031)));
    /** STICK */
    public static final Item f_42398_ = register("stick", new Item(new Item.Properties()));
    /** MUSHROOM_STEW */
    public static final Item f_42400_ = register("mushroom_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(food(6))));
    /** BREAD */
    public static final Item f_42406_ = register("bread", new Item(new Item.Properties().m_41489_(food(5))));
    /** APPLE */
    public static final Item f_42410_ = register("apple", new Item(new Item.Properties().m_41489_(food(4))));
    /** DIAMOND */
    public static final Item f_42415_ = register("diamond", new Item(new Item.Properties()));
    /** IRON_INGOT */
    public static final Item f_42416_ = register("iron_ingot", new Item(new Item.Properties()));
    /** GOLD_INGOT */
    public static final Item f_42417_ = register("gold_ingot", new Item(new Item.Properties()));
    /** NETHERITE_INGOT */
    public static final Item f_42418_ = register("netherite_ingot", new Item(new Item.Properties()));
    /** NETHERITE_SCRAP */
    public static final Item f_42419_ = register("netherite_scrap", new Item(new Item.Properties()));
    /** WOODEN_SHOVEL */
    public static final Item f_42421_ = register("wooden_shovel", new ShovelItem(new Item.Properties().durability(59)));
    /** WOODEN_PICKAXE */
    public static final Item f_42422_ = register("wooden_pickaxe", new PickaxeItem(new Item.Properties().durability(59)));
    /** WOODEN_AXE */
    public static final Item f_42423_ = register("wooden_axe", new AxeItem(new Item.Properties().durability(59)));
    /** STONE_SHOVEL */
    public static final Item f_42426_ = register("stone_shovel", new ShovelItem(new Item.Properties().durability(131)));
    /** STONE_PICKAXE */
    public static final Item f_42427_ = register("stone_pickaxe", new PickaxeItem(new Item.Properties().durability(131)));
    /** STONE_AXE */
    public static final Item f_42428_ = register("stone_axe", new AxeItem(new Item.Properties().durability(131)));
    /** GOLDEN_APPLE */
    public static final Item f_42436_ = register("golden_apple", new Item(new Item.Properties().m_41489_(food(4))));
    /** ENCHANTED_GOLDEN_APPLE */
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item(new Item.Properties().m_41489_(food(4))));
    /** IRON_HELMET */
    public static final Item f_42468_ = register("iron_helmet", new ArmorItem(new Item.Properties().durability(165), EquipmentSlot.HEAD, 2));
    /** IRON_CHESTPLATE */
    public static final Item f_42469_ = register("iron_chestplate", new ArmorItem(new Item.Properties().durability(240), EquipmentSlot.CHEST, 6));
    /** IRON_LEGGINGS */
    public static final Item f_42470_ = register("iron_leggings", new ArmorItem(new Item.Properties().durability(225), EquipmentSlot.LEGS, 5));
    /** IRON_BOOTS */
    public static final Item f_42471_ = register("iron_boots", new ArmorItem(new Item.Properties().durability(195), EquipmentSlot.FEET, 2));
    /** DIAMOND_HELMET */
    public static final Item f_42472_ = register("diamond_helmet", new ArmorItem(new Item.Properties().durability(363), EquipmentSlot.HEAD, 3));
    /** DIAMOND_CHESTPLATE */
    public static final Item f_42473_ = register("diamond_chestplate", new ArmorItem(new Item.Properties().durability(528), EquipmentSlot.CHEST, 8));
    /** DIAMOND_LEGGINGS */
    public static final Item f_42474_ = register("diamond_leggings", new ArmorItem(new Item.Properties().durability(495), EquipmentSlot.LEGS, 6));
    /** DIAMOND_BOOTS */
    public static final Item f_42475_ = register("diamond_boots", new ArmorItem(new Item.Properties().durability(429), EquipmentSlot.FEET, 3));
    /** NETHERITE_HELMET */
    public static final Item f_42480_ = register("netherite_helmet", new ArmorItem(new Item.Properties().durability(407), EquipmentSlot.HEAD, 3));
    /** NETHERITE_CHESTPLATE */
    public static final Item f_42481_ = register("netherite_chestplate", new ArmorItem(new Item.Properties().durability(592), EquipmentSlot.CHEST, 8));
    /** NETHERITE_LEGGINGS */
    public static final Item f_42482_ = register("netherite_leggings", new ArmorItem(new Item.Properties().durability(555), EquipmentSlot.LEGS, 6));
    /** NETHERITE_BOOTS */
    public static final Item f_42483_ = register("netherite_boots", new ArmorItem(new Item.Properties().durability(481), EquipmentSlot.FEET, 3));
    /** PORKCHOP */
    public static final Item f_42485_ = register("porkchop", new Item(new Item.Properties().m_41489_(food(3))));
    /** COOKED_PORKCHOP */
    public static final Item f_42486_ = register("cooked_porkchop", new Item(new Item.Properties().m_41489_(food(8))));
    /** CAKE */
    public static final Item f_42502_ = blockItem("cake");
    /** COD */
    public static final Item f_42526_ = register("cod", new Item(new Item.Properties().m_41489_(food(2))));
    /** SALMON */
    public static final Item f_42527_ = register("salmon", new Item(new Item.Properties().m_41489_(food(2))));
    /** COOKED_COD */
    public static final Item f_42530_ = register("cooked_cod", new Item(new Item.Properties().m_41489_(food(5))));
    /** COOKED_SALMON */
    public static final Item f_42531_ = register("cooked_salmon", new Item(new Item.Properties().m_41489_(food(6))));
    /** ENDER_EYE */
    public static final Item f_42545_ = register("ender_eye", new Item(new Item.Properties()));
    /** COOKIE */
    public static final Item f_42572_ = register("cookie", new Item(new Item.Properties().m_41489_(food(2))));
    /** MELON_SLICE */
    public static final Item f_42575_ = register("melon_slice", new Item(new Item.Properties().m_41489_(food(2))));
    /** BEEF */
    public static final Item f_42579_ = register("beef", new Item(new Item.Properties().m_41489_(food(3))));
    /** COOKED_BEEF */
    public static final Item f_42580_ = register("cooked_beef", new Item(new Item.Properties().m_41489_(food(8))));
    /** CHICKEN */
    public static final Item f_42581_ = register("chicken", new Item(new Item.Properties().m_41489_(food(2))));
    /** COOKED_CHICKEN */
    public static final Item f_42582_ = register("cooked_chicken", new Item(new Item.Properties().m_41489_(food(6))));
    /** ENDER_PEARL */
    public static final Item f_42584_ = register("ender_pearl", new Item(new Item.Properties().m_41487_(16)));
    /** GLASS_BOTTLE */
    public static final Item f_42590_ = register("glass_bottle", new Item(new Item.Properties()));
    /** COBBLESTONE */
    public static final Item f_42594_ = blockItem("cobblestone");
    /** WRITTEN_BOOK */
    public static final Item f_42615_ = register("written_book", new Item(new Item.Properties().m_41487_(16)));
    /** EMERALD */
    public static final Item f_42616_ = register("emerald", new Item(new Item.Properties()));
    /** CARROT */
    public static final Item f_42619_ = register("carrot", new Item(new Item.Properties().m_41489_(food(3))));
    /** POTATO */
    public static final Item f_42620_ = register("potato", new Item(new Item.Properties().m_41489_(food(1))));
    /** OAK_PLANKS */
    public static final Item f_42647_ = blockItem("oak_planks");
    /** MUTTON */
    public static final Item f_42658_ = register("mutton", new Item(new Item.Properties().m_41489_(food(2))));
    /** COOKED_MUTTON */
    public static final Item f_42659_ = register("cooked_mutton", new Item(new Item.Properties().m_41489_(food(6))));
    /** BAKED_POTATO */
    public static final Item f_42674_ = register("baked_potato", new Item(new Item.Properties().m_41489_(food(5))));
    /** GOLDEN_CARROT */
    public static final Item f_42677_ = register("golden_carrot", new Item(new Item.Properties().m_41489_(food(6))));
    /** NETHER_STAR */
    public static final Item f_42686_ = register("nether_star", new Item(new Item.Properties()));
    /** PUMPKIN_PIE */
    public static final Item f_42687_ = register("pumpkin_pie", new Item(new Item.Properties().m_41489_(food(8))));
    /** ENCHANTED_BOOK */
    public static final Item f_42690_ = register("enchanted_book", new Item(new Item.Properties().m_41487_(1)));
    /** RABBIT */
    public static final Item f_42697_ = register("rabbit", new Item(new Item.Properties().m_41489_(food(3))));
    /** COOKED_RABBIT */
    public static final Item f_42698_ = register("cooked_rabbit", new Item(new Item.Properties().m_41489_(food(5))));
    /** RABBIT_STEW */
    public static final Item f_42699_ = register("rabbit_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(food(10))));
    /** SUSPICIOUS_STEW */
    public static final Item f_42718_ = register("suspicious_stew", new Item(new Item.Properties().m_41487_(1).m_41489_(food(6))));
    /** BEETROOT */
    public static final Item f_42732_ = register("beetroot", new Item(new Item.Properties().m_41489_(food(1))));
    /** BEETROOT_SOUP */
    public static final Item f_42734_ = register("beetroot_soup", new Item(new Item.Properties().m_41487_(1).m_41489_(food(6))));
    /** SHIELD */
    public static final Item f_42740_ = register("shield", new ShieldItem(new Item.Properties().durability(336)));
    /** ELYTRA */
    public static final Item f_42741_ = register("elytra", new Item(new Item.Properties().durability(432)));
    /** TOTEM_OF_UNDYING */
    public static final Item f_42747_ = register("totem_of_undying", new Item(new Item.Properties().m_41487_(1)));
    /** SWEET_BERRIES */
    public static final Item f_42780_ = register("sweet_berries", new Item(new Item.Properties().m_41489_(food(2))));
    /** COBBLED_DEEPSLATE */
    public static final Item f_151035_ = blockItem("cobbled_deepslate");
    /** GLOW_BERRIES */
    public static final Item f_151079_ = register("glow_berries", new Item(new Item.Properties().m_41489_(food(2))));
    /** MANGROVE_LOG */
    public static final Item f_220179_ = blockItem("mangrove_log");
    /** CHERRY_LOG */
    public static final Item f_271090_ = blockItem("cherry_log");
    public static final Item COAL = register("coal", new Item(new Item.Properties()));
    public static final Item RAW_IRON = register("raw_iron", new Item(new Item.Properties()));
    public static final Item RAW_GOLD = register("raw_gold", new Item(new Item.Properties()));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli", new Item(new Item.Properties()));
    public static final Item REDSTONE = register("redstone", new Item(new Item.Properties()));

    private Items() {
    }

    /**
     * Items get only the properties listed; the game's fire resistance for netherite items,
     * rarities and armour toughness are absent.
     */
    private static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", id), item);
    }

    private static Item blockItem(String id) {
        return BuiltInRegistries.ITEM.get(new ResourceLocation("minecraft", id));
    }

    /**
     * Only nutrition is passed, and the stub FoodProperties keeps none of it, so saturation,
     * always-eat and the golden apples' effects are lost.
     */
    private static FoodProperties food(int nutrition) {
        return new FoodProperties.Builder().m_38760_(nutrition).m_38767_();
    }
}

// Stand-in for Minecraft's Block: a block type with its states, item and drop.
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class Block extends BlockBehaviour implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();

    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;
    private String dropId;

    public Block(Properties properties) {
        super(properties);
        List<Property<?>> definition = new ArrayList<>();
        createBlockStateDefinition(definition);
        List<Map<Property<?>, Comparable<?>>> combinations = new ArrayList<>();
        combinations.add(new LinkedHashMap<>());
        for (Property<?> property : definition) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> combination : combinations) {
                for (Comparable<?> value : property.getPossibleValues()) {
                    Map<Property<?>, Comparable<?>> extended = new LinkedHashMap<>(combination);
                    extended.put(property, value);
                    next.add(extended);
                }
            }
            combinations = next;
        }
        for (Map<Property<?>, Comparable<?>> values : combinations) {
            BlockState state = new BlockState(this, Map.copyOf(values), states::get);
            states.put(state.getValues(), state);
            STATE_IDS.add(state);
            if (defaultState == null) {
                defaultState = state;
            }
        }
    }

    /** Subclasses add the properties their states carry. */
    protected void createBlockStateDefinition(List<Property<?>> definition) {
    }

    /** Drops the item with this id instead of the block's own item ("" drops nothing). */
    public Block dropsInstead(String itemId) {
        this.dropId = itemId;
        return this;
    }

    public ResourceLocation getId() {
        return BuiltInRegistries.BLOCK.getKey(this);
    }

    /** defaultBlockState */
    public BlockState m_49966_() {
        return defaultState;
    }

    /** asItem: the block's item, or air when it has none */
    @Override
    public Item m_5456_() {
        return Item.byBlock(this);
    }

    /** byItem: the block a block item places, or air */
    public static Block m_49814_(Item item) {
        return item instanceof BlockItem blockItem ? blockItem.getBlock() : Blocks.f_50016_;
    }

    /** getId: the numeric id of a state */
    public static int m_49956_(BlockState state) {
        return STATE_IDS.indexOf(state);
    }

    public static BlockState stateById(int id) {
        return id >= 0 && id < STATE_IDS.size() ? STATE_IDS.get(id) : Blocks.f_50016_.m_49966_();
    }

    /** What breaking the block drops. */
    public ItemStack getDrop(BlockState state) {
        if (dropId != null) {
            return dropId.isEmpty() ? ItemStack.f_41583_ : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(dropId)));
        }
        Item item = m_5456_();
        return item == Items.AIR ? ItemStack.f_41583_ : new ItemStack(item);
    }

    /** A block entity for blocks that hold one (chests), else null. */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }

    /** Called for scheduled ticks, e.g. a pressed button popping back out. */
    public void tick(BlockState state, ServerLevel level, BlockPos pos) {
    }

    @Override
    public String toString() {
        return "Block{" + getId() + "}";
    }
}

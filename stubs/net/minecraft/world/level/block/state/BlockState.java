// Stand-in for Minecraft's BlockState: one combination of a block's property values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class BlockState extends BlockBehaviour.BlockStateBase {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values,
                      Function<Map<Property<?>, Comparable<?>>, BlockState> lookup) {
        super(owner, values, lookup);
    }

    /** A state from its text form, e.g. "minecraft:red_bed[part=head]" or "stone". */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static BlockState parse(String text) {
        // Minecraft's BlockState has no parse; this one throws IllegalArgumentException on an
        // unknown id, property or value instead of BlockStateParser's syntax exception.
        int bracket = text.indexOf('[');
        String id = bracket < 0 ? text : text.substring(0, bracket);
        Block block = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(net.minecraft.resources.ResourceLocation.parse(id));
        if (block == null) {
            throw new IllegalArgumentException("unknown block " + id);
        }
        BlockState state = block.m_49966_();
        if (bracket >= 0) {
            for (String pair : text.substring(bracket + 1, text.length() - 1).split(",")) {
                String[] kv = pair.split("=");
                Property property = state.getValues().keySet().stream().filter(p -> p.getName().equals(kv[0])).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("no property " + kv[0] + " on " + id));
                Comparable value = property.parse(kv[1]);
                if (value == null) {
                    throw new IllegalArgumentException("bad value " + kv[1] + " for " + kv[0]);
                }
                state = state.m_61124_(property, value);
            }
        }
        return state;
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String toString() {
        // Gives the id alone, as minecraft:stone[...], where Minecraft's toString wraps the block
        // as Block{minecraft:stone}.
        if (getValues().isEmpty()) {
            return owner.getId().toString();
        }
        return owner.getId() + getValues().entrySet().stream()
                .map(e -> e.getKey().getName() + "=" + ((Property) e.getKey()).valueName((Comparable) e.getValue()))
                .collect(Collectors.joining(",", "[", "]"));
    }
}

// Stand-in for Minecraft's LeverBlock: a lever that is on or off.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class LeverBlock extends Block {
    /** POWERED */
    public static final BooleanProperty f_54622_ = BooleanProperty.create("powered");

    public LeverBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) {
        definition.add(f_54622_);
    }
}

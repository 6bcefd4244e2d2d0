// Stand-in for Minecraft's BedBlock: a bed half, head or foot, that may be occupied.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.Property;

public class BedBlock extends Block {
    /** PART */
    public static final EnumProperty<BedPart> f_49440_ = EnumProperty.create("part", BedPart.class);
    /** OCCUPIED */
    public static final BooleanProperty f_49441_ = BooleanProperty.create("occupied");

    public BedBlock(Properties properties) {
        super(properties);
    }

    /**
     * No facing property is added, unlike Minecraft's BedBlock, which also carries FACING. The
     * default state is whichever combination Block's constructor builds first.
     */
    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) {
        definition.add(f_49440_);
        definition.add(f_49441_);
    }
}

// Stand-in for Minecraft's ButtonBlock: pressing powers it until a scheduled tick releases it.
package net.minecraft.world.level.block;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;

public class ButtonBlock extends Block {
    private final int ticksToStayPressed;

    public ButtonBlock(Properties properties, int ticksToStayPressed) {
        super(properties);
        this.ticksToStayPressed = ticksToStayPressed;
    }

    @Override
    protected void createBlockStateDefinition(List<Property<?>> definition) {
        // Only POWERED is registered here, whereas Minecraft's button also has FACE and FACING
        // properties.
        definition.add(LeverBlock.f_54622_);
    }

    /** press: powers the button and schedules its release */
    public void m_51116_(BlockState state, Level level, BlockPos pos) {
        level.m_7731_(pos, state.m_61124_(LeverBlock.f_54622_, true), 3);
        if (level instanceof ServerLevel serverLevel) {
            serverLevel.scheduleTick(pos, this, ticksToStayPressed);
        }
    }

    @Override
    public void tick(BlockState state, ServerLevel level, BlockPos pos) {
        if (state.m_61143_(LeverBlock.f_54622_)) {
            level.m_7731_(pos, state.m_61124_(LeverBlock.f_54622_, false), 3);
        }
    }
}

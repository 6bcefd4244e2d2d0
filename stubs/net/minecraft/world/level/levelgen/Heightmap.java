// Stand-in for Minecraft's Heightmap: which blocks count as the top of a column.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.state.BlockState;

public class Heightmap {
    /**
     * Only three of Minecraft's heightmap types; the worldgen and ocean-floor ones are absent.
     */
    public enum Types {
        WORLD_SURFACE(state -> !state.m_60795_()),
        MOTION_BLOCKING(state -> state.blocksMotion() || !state.m_60819_().m_76178_()),
        MOTION_BLOCKING_NO_LEAVES(state -> (state.blocksMotion() || !state.m_60819_().m_76178_()) && !state.m_204336_(BlockTags.f_13035_));

        private final Predicate<BlockState> counts;

        Types(Predicate<BlockState> counts) {
            this.counts = counts;
        }

        public boolean counts(BlockState state) {
            return counts.test(state);
        }
    }
}

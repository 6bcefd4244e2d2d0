// Stand-in for Minecraft's BlockAndTintGetter.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;

public interface BlockAndTintGetter extends BlockGetter {
    /** canSeeSky: nothing but air above the position */
    default boolean m_45527_(BlockPos pos) {
        for (int y = pos.m_123342_() + 1; y < m_151558_(); y++) {
            if (!m_8055_(new BlockPos(pos.m_123341_(), y, pos.m_123343_())).m_60795_()) {
                return false;
            }
        }
        return true;
    }
}

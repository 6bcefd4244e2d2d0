// Stand-in for Minecraft's LevelHeightAccessor.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    int getMinBuildHeight();

    /** getMaxBuildHeight: exclusive top */
    int m_151558_();
}

// Stand-in for Minecraft's DefaultRandomPos: a random place to walk to, on solid ground.
package net.minecraft.world.entity.ai.util;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class DefaultRandomPos {
    private DefaultRandomPos() {
    }

    /** getPos(mob, horizontalRange, verticalRange): null when ten tries find no standing place */
    public static Vec3 m_148403_(PathfinderMob mob, int horizontalRange, int verticalRange) {
        RandomSource random = mob.m_217043_();
        Level level = mob.m_9236_();
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos pos = mob.m_20183_().m_7918_(random.m_188503_(2 * horizontalRange + 1) - horizontalRange,
                    random.m_188503_(2 * verticalRange + 1) - verticalRange,
                    random.m_188503_(2 * horizontalRange + 1) - horizontalRange);
            for (int step = 0; step <= verticalRange * 2 && level.m_8055_(pos.m_7495_()).m_60795_(); step++) {
                pos = pos.m_7495_();
            }
            boolean ground = level.m_8055_(pos.m_7495_()).m_60804_(level, pos.m_7495_());
            if (ground && level.m_8055_(pos).m_60795_() && level.m_8055_(pos.m_7494_()).m_60795_()) {
                // Returns the first standing place found, whereas Minecraft tries all ten and
                // keeps the one its mob rates best as a walk target.
                return Vec3.m_82539_(pos);
            }
        }
        return null;
    }
}

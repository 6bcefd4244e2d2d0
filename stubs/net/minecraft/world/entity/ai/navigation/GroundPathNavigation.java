// Stand-in for Minecraft's GroundPathNavigation: navigation for walking mobs.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;

public class GroundPathNavigation extends PathNavigation {
    public GroundPathNavigation(Mob mob, Level level) {
        super(mob, level);
    }

    @Override
    protected PathFinder m_5532_(int maxVisitedNodes) {
        this.f_26508_ = new WalkNodeEvaluator();
        return new PathFinder(this.f_26508_, maxVisitedNodes);
    }

    /** A walking mob can only set off from the ground or while swimming. */
    @Override
    protected boolean m_7632_() {
        return mob.m_20096_() || mob.m_20069_() || mob.m_20077_();
    }
}

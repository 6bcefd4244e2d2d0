// Stand-in for Minecraft's PathNavigation: walks straight at the mob's speed, done on arrival, given up when blocked.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    private static final int STUCK_CHECK_TICKS = 100;

    protected final Mob mob;
    /** level */
    protected final Level f_26495_;
    /** nodeEvaluator */
    protected NodeEvaluator f_26508_;
    protected final PathFinder pathFinder;
    private Path path;
    private Vec3 targetPoint;
    private double speedModifier;
    private int ticks;
    private int lastProgressTick;
    private Vec3 lastProgressPos = Vec3.f_82478_;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.f_26495_ = level;
        this.pathFinder = m_5532_((int) Math.floor(mob.getAttributeValue(Attributes.f_22277_) * 16.0));
    }

    /** createPathFinder */
    protected abstract PathFinder m_5532_(int maxVisitedNodes);

    /** canUpdatePath */
    protected abstract boolean m_7632_();

    /** isStableDestination: solid ground under the position */
    public boolean m_6342_(BlockPos pos) {
        BlockPos below = pos.m_7495_();
        return f_26495_.m_8055_(below).m_60804_(f_26495_, below);
    }

    /** moveTo(x, y, z, speed): true when a path was made */
    public boolean m_26519_(double x, double y, double z, double speedModifier) {
        if (!m_7632_()) {
            return false;
        }
        BlockPos target = BlockPos.containing(x, y, z);
        // No path search runs: the path is just the target block, so this returns true even where
        // Minecraft finds no path and returns false.
        this.path = new Path(target);
        this.targetPoint = new Vec3(target.m_123341_() + 0.5, target.m_123342_(), target.m_123343_() + 0.5);
        this.speedModifier = speedModifier;
        this.lastProgressTick = ticks;
        this.lastProgressPos = mob.m_20182_();
        return true;
    }

    /** moveTo(entity, speed): towards where the entity stands now */
    public boolean m_5624_(Entity entity, double speedModifier) {
        return m_26519_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), speedModifier);
    }

    /** getPath: null once stopped */
    public Path m_26570_() {
        return path;
    }

    /** getTargetPos */
    public BlockPos m_26567_() {
        return path == null ? null : path.getTarget();
    }

    /** isDone */
    public boolean m_26571_() {
        return path == null || path.isDone();
    }

    /** stop */
    public void m_26573_() {
        this.path = null;
    }

    public void tick() {
        ticks++;
        if (m_26571_()) {
            return;
        }
        Vec3 pos = mob.m_20182_();
        double dx = targetPoint.f_82479_ - pos.f_82479_;
        double dz = targetPoint.f_82481_ - pos.f_82481_;
        double dy = targetPoint.f_82480_ - pos.f_82480_;
        if (dx * dx + dz * dz < 0.25 && Math.abs(dy) < 1.5) {
            path.setDone();
            return;
        }
        double movedX = pos.f_82479_ - lastProgressPos.f_82479_;
        double movedZ = pos.f_82481_ - lastProgressPos.f_82481_;
        if (movedX * movedX + movedZ * movedZ > 0.5) { // jumping in place against a wall is no progress
            lastProgressPos = pos;
            lastProgressTick = ticks;
        } else if (ticks - lastProgressTick > STUCK_CHECK_TICKS) {
            m_26573_();
            return;
        }
        // The mob is steered straight at the target point, not along path nodes around obstacles
        // as in Minecraft.
        mob.getMoveControl().setWantedPosition(targetPoint.f_82479_, targetPoint.f_82480_, targetPoint.f_82481_, speedModifier);
    }
}

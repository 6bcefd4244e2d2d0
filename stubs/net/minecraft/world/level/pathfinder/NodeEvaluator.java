// Stand-in for Minecraft's NodeEvaluator: the pathfinding options a mob walks with.
package net.minecraft.world.level.pathfinder;

public abstract class NodeEvaluator {
    protected boolean canPassDoors;
    protected boolean canOpenDoors;

    /** setCanPassDoors */
    public void m_77351_(boolean canPassDoors) {
        this.canPassDoors = canPassDoors;
    }

    /** setCanOpenDoors */
    public void m_77355_(boolean canOpenDoors) {
        this.canOpenDoors = canOpenDoors;
    }
}

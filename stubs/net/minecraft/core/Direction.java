// Stand-in for Minecraft's Direction: the six block faces.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0),
    UP(0, 1, 0),
    NORTH(0, 0, -1),
    SOUTH(0, 0, 1),
    WEST(-1, 0, 0),
    EAST(1, 0, 0);

    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int stepX, int stepY, int stepZ) {
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** getStepX */
    public int m_122429_() {
        return stepX;
    }

    public int getStepY() {
        return stepY;
    }

    /** getStepZ */
    public int m_122431_() {
        return stepZ;
    }

    /** The horizontal facing for a yaw in degrees: 0 is south, 90 west, 180 north, 270 east. */
    public static Direction fromYRot(double yRot) {
        int index = (int) Math.floor(yRot / 90.0 + 0.5) & 3;
        return new Direction[] {SOUTH, WEST, NORTH, EAST}[index];
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) {
            this.faces = faces;
        }

        @Override
        public Iterator<Direction> iterator() {
            return faces.iterator();
        }
    }
}

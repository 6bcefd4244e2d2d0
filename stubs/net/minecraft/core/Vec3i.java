// Stand-in for Minecraft's Vec3i: an integer position.
package net.minecraft.core;

public class Vec3i implements Comparable<Vec3i> {
    protected int x;
    protected int y;
    protected int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int m_123341_() {
        return x;
    }

    /** getY */
    public int m_123342_() {
        return y;
    }

    /** getZ */
    public int m_123343_() {
        return z;
    }

    /** offset(dx, dy, dz) */
    public Vec3i m_7918_(int dx, int dy, int dz) {
        return new Vec3i(x + dx, y + dy, z + dz);
    }

    /** above() */
    public Vec3i m_7494_() {
        return m_6630_(1);
    }

    /** above(n) */
    public Vec3i m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    /** below() */
    public Vec3i m_7495_() {
        return m_6625_(1);
    }

    /** below(n) */
    public Vec3i m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    /** distSqr */
    public double m_123331_(Vec3i other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i other && x == other.x && y == other.y && z == other.z;
    }

    @Override
    public int hashCode() {
        return (y + z * 31) * 31 + x;
    }

    @Override
    public int compareTo(Vec3i o) {
        if (y != o.y) {
            return Integer.compare(y, o.y);
        }
        return z != o.z ? Integer.compare(z, o.z) : Integer.compare(x, o.x);
    }

    /**
     * Prints "x y z", unlike Minecraft's Vec3i, which prints the class name with x=, y= and z=
     * fields.
     */
    @Override
    public String toString() {
        return x + " " + y + " " + z;
    }
}

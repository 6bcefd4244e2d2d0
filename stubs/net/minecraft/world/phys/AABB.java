// Stand-in for Minecraft's AABB: an axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double minX;
    public final double minY;
    public final double minZ;
    public final double maxX;
    public final double maxY;
    public final double maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        this.minX = Math.min(x1, x2);
        this.minY = Math.min(y1, y2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxY = Math.max(y1, y2);
        this.maxZ = Math.max(z1, z2);
    }

    /** The unit box of a block position. */
    public AABB(BlockPos pos) {
        this(pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), pos.m_123341_() + 1, pos.m_123342_() + 1, pos.m_123343_() + 1);
    }

    /** ofSize(center, xSize, ySize, zSize) */
    public static AABB m_165882_(Vec3 center, double xSize, double ySize, double zSize) {
        return new AABB(center.f_82479_ - xSize / 2, center.f_82480_ - ySize / 2, center.f_82481_ - zSize / 2,
                center.f_82479_ + xSize / 2, center.f_82480_ + ySize / 2, center.f_82481_ + zSize / 2);
    }

    /** inflate(amount) */
    public AABB m_82400_(double amount) {
        return new AABB(minX - amount, minY - amount, minZ - amount, maxX + amount, maxY + amount, maxZ + amount);
    }

    public AABB move(double dx, double dy, double dz) {
        return new AABB(minX + dx, minY + dy, minZ + dz, maxX + dx, maxY + dy, maxZ + dz);
    }

    /** Grown in the direction of the given motion. */
    public AABB expandTowards(double dx, double dy, double dz) {
        return new AABB(minX + Math.min(dx, 0), minY + Math.min(dy, 0), minZ + Math.min(dz, 0),
                maxX + Math.max(dx, 0), maxY + Math.max(dy, 0), maxZ + Math.max(dz, 0));
    }

    public boolean intersects(AABB other) {
        return minX < other.maxX && maxX > other.minX && minY < other.maxY && maxY > other.minY
                && minZ < other.maxZ && maxZ > other.minZ;
    }

    public boolean contains(Vec3 point) {
        return point.f_82479_ >= minX && point.f_82479_ < maxX && point.f_82480_ >= minY && point.f_82480_ < maxY
                && point.f_82481_ >= minZ && point.f_82481_ < maxZ;
    }

    @Override
    public String toString() {
        return "AABB[" + minX + ", " + minY + ", " + minZ + "] -> [" + maxX + ", " + maxY + ", " + maxZ + "]";
    }
}

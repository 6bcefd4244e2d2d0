// Stand-in for Minecraft's BlockPos: an immutable block position (MutableBlockPos is the mutable kind).
package net.minecraft.core;

public class BlockPos extends Vec3i {
    public static final BlockPos ZERO = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** containing(position): the block holding the point */
    public static BlockPos m_274446_(Position position) {
        return containing(position.x(), position.y(), position.z());
    }

    public static BlockPos containing(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    @Override
    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    @Override
    public BlockPos m_7494_() {
        return m_7918_(0, 1, 0);
    }

    @Override
    public BlockPos m_6630_(int n) {
        return m_7918_(0, n, 0);
    }

    @Override
    public BlockPos m_7495_() {
        return m_7918_(0, -1, 0);
    }

    @Override
    public BlockPos m_6625_(int n) {
        return m_7918_(0, -n, 0);
    }

    /** north(): z - 1 */
    public BlockPos m_122012_() {
        return m_7918_(0, 0, -1);
    }

    /** south(): z + 1 */
    public BlockPos m_122019_() {
        return m_7918_(0, 0, 1);
    }

    /** west(): x - 1 */
    public BlockPos m_122024_() {
        return m_7918_(-1, 0, 0);
    }

    /** east(): x + 1 */
    public BlockPos m_122029_() {
        return m_7918_(1, 0, 0);
    }

    /** relative(direction) */
    public BlockPos m_121945_(Direction direction) {
        return m_7918_(direction.m_122429_(), direction.getStepY(), direction.m_122431_());
    }

    /** immutable() */
    public BlockPos m_7949_() {
        return this;
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            super(0, 0, 0);
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) {
            return new BlockPos(x + dx, y + dy, z + dz);
        }

        /** set(x, y, z) */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(x, y, z);
        }
    }
}

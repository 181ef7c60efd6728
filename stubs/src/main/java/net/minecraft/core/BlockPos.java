// Stand-in for Minecraft's BlockPos: a block position with offset helpers and a mutable variant.
package net.minecraft.core;

import net.minecraft.util.Mth;

public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) { super(x, y, z); }
    public static BlockPos m_274561_(double x, double y, double z) { return new BlockPos(Mth.m_14107_(x), Mth.m_14107_(y), Mth.m_14107_(z)); }

    public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }
    public BlockPos m_121996_(Vec3i v) { return m_7918_(-v.x, -v.y, -v.z); }
    public BlockPos m_121945_(Direction d) { return m_7918_(d.m_122429_(), d.m_122430_(), d.m_122431_()); }
    public BlockPos m_7495_() { return m_7918_(0, -1, 0); }
    public MutableBlockPos m_122032_() { return new MutableBlockPos(x, y, z); }

    /**
     * In this stub the position cannot be changed in place, because it has none of the set or move
     * methods of Minecraft's MutableBlockPos.
     */
    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() { super(0, 0, 0); }
        public MutableBlockPos(int x, int y, int z) { super(x, y, z); }
    }
}

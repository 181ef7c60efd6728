// Stand-in for Minecraft's BlockHitResult: a ray hit (or miss) on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss;

    /**
     * Location and inside flag are dropped; Minecraft keeps both for getters.
     */
    public BlockHitResult(Vec3 loc, Direction dir, BlockPos pos, boolean inside) { this(true, dir, pos); }
    private BlockHitResult(boolean hit, Direction dir, BlockPos pos) { miss = !hit; direction = dir; this.pos = pos; }
    public static BlockHitResult m_82426_(Vec3 loc, Direction dir, BlockPos pos) { return new BlockHitResult(false, dir, pos); }

    public BlockPos m_82425_() { return pos; }
    public Direction m_82434_() { return direction; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}

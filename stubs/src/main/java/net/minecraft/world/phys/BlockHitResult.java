// Stand-in for Minecraft's BlockHitResult: a ray hit (or miss) on a block face.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final Direction direction;
    private final BlockPos pos;
    private final boolean miss, inside;

    public BlockHitResult(Vec3 loc, Direction dir, BlockPos pos, boolean inside) { this(false, loc, dir, pos, inside); }
    private BlockHitResult(boolean miss, Vec3 loc, Direction dir, BlockPos pos, boolean inside) {
        super(loc); this.miss = miss; this.direction = dir; this.pos = pos; this.inside = inside;
    }
    public static BlockHitResult m_82426_(Vec3 loc, Direction dir, BlockPos pos) { return new BlockHitResult(true, loc, dir, pos, false); }

    public BlockPos m_82425_() { return pos; }
    public Direction m_82434_() { return direction; }
    public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}

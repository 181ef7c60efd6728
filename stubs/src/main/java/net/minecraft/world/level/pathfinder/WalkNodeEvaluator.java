// Stand-in for Minecraft's WalkNodeEvaluator: classifies a position as blocked, water, walkable or open.
package net.minecraft.world.level.pathfinder;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;

public class WalkNodeEvaluator {
    public static BlockPathTypes m_77604_(BlockGetter level, BlockPos.MutableBlockPos pos) {
        BlockState s = level.m_8055_(pos);
        // Only four outcomes; Minecraft also yields fence, lava, door and damage types.
        if (!s.m_60812_(level, pos).m_83281_()) return BlockPathTypes.BLOCKED;
        if (s.m_60734_() instanceof LiquidBlock) return BlockPathTypes.WATER;
        BlockPos below = pos.m_7495_();
        return level.m_8055_(below).m_60812_(level, below).m_83281_() ? BlockPathTypes.OPEN : BlockPathTypes.WALKABLE;
    }
}

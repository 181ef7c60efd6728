// Stand-in for Minecraft's BlockEntity: data attached to a block position.
package net.minecraft.world.level.block.entity;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    private final BlockPos pos;
    private final BlockState state;
    @Nullable private Level level;
    public BlockEntity(BlockPos pos, BlockState state) { this.pos = pos; this.state = state; }
    public void m_142339_(Level level) { this.level = level; }
    public void m_6596_() {}
}

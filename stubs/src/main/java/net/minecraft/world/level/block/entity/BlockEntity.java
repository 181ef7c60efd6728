// Stand-in for Minecraft's BlockEntity: data attached to a block (its changes need no saving here).
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    public BlockEntity(BlockPos pos, BlockState state) {}
    /**
     * Does nothing here, unlike Minecraft, which marks the chunk as needing a save.
     */
    public void m_6596_() {}
}

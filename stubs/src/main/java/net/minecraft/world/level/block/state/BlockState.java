// Stand-in for Minecraft's BlockState: a block's state (one per block here) with its collision shape.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState {
    private final Block block;
    public BlockState(Block block) { this.block = block; }
    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    /**
     * Full cube or empty only; Minecraft returns each block's own collision shape.
     */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) { return block.hasCollision() ? Shapes.m_83144_() : Shapes.m_83040_(); }
    public String toString() { return block.toString(); }
}

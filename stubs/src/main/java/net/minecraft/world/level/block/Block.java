// Stand-in for Minecraft's Block: a block kind with a default state, full or empty collision, and an optional block entity.
package net.minecraft.world.level.block;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final boolean hasCollision;
    private final BlockState defaultState;
    public Block(boolean hasCollision) { this.hasCollision = hasCollision; this.defaultState = new BlockState(this); }
    public BlockState m_49966_() { return defaultState; }
    public boolean hasCollision() { return hasCollision; }
    @Nullable public BlockEntity m_142194_(BlockPos pos, BlockState state) { return null; }
    public String toString() { return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}"; }
}

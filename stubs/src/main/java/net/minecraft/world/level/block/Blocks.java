// Stand-in for Minecraft's Blocks: the vanilla blocks used here, registered into BuiltInRegistries.BLOCK.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block f_50016_ = reg("air", new Block(false));
    public static final Block f_50069_ = reg("stone", new Block(true));
    public static final Block f_49990_ = reg("water", new LiquidBlock());
    public static final Block f_50085_ = reg("spawner", new Block(true) {
        public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new SpawnerBlockEntity(pos, state); }
    });
    /**
     * Full-cube collision here; Minecraft's lectern has a smaller, shaped collision box.
     */
    public static final Block f_50624_ = reg("lectern", new Block(true) {
        public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }
    });
    private static Block reg(String id, Block b) { return BuiltInRegistries.f_256975_.register(new ResourceLocation(id), b); }
}

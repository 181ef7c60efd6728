// Stand-in for Minecraft's LeavesBlock: a leaves block (solid here).
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock() { super(true); }
}

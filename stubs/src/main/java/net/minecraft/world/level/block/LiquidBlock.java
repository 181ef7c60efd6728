// Stand-in for Minecraft's LiquidBlock: a fluid block (no collision; every liquid here is a source).
package net.minecraft.world.level.block;

public class LiquidBlock extends Block {
    public LiquidBlock() { super(false); }
}

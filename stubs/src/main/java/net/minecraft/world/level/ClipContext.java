// Stand-in for Minecraft's ClipContext: a ray from one point to another, with how blocks and fluids stop it.
package net.minecraft.world.level;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ClipContext {
    private final Vec3 from, to;
    private final Block block;
    private final Fluid fluid;
    public ClipContext(Vec3 from, Vec3 to, Block block, Fluid fluid, @Nullable Entity entity) { this.from = from; this.to = to; this.block = block; this.fluid = fluid; }
    public Block block() { return block; }
    public Fluid fluid() { return fluid; }
    public enum Block { COLLIDER, OUTLINE, VISUAL, FALLDAMAGE_RESETTING }
    public enum Fluid { NONE, SOURCE_ONLY, ANY, WATER }
}

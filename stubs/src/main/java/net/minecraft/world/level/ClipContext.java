// Stand-in for Minecraft's ClipContext: how fluids stop a ray.
package net.minecraft.world.level;


public class ClipContext {
    public enum Fluid { NONE, SOURCE_ONLY, ANY }
}

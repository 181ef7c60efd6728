// Stand-in for Minecraft's HitResult: where a ray stopped and what it hit.
package net.minecraft.world.phys;

public abstract class HitResult {
    public abstract Type m_6662_();
    public enum Type { MISS, BLOCK }
}

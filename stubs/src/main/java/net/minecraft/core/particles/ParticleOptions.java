// Stand-in for Minecraft's ParticleOptions: what a particle spawn call names (its type).
package net.minecraft.core.particles;

public interface ParticleOptions {
}

// Stand-in for Minecraft's ParticleTypes: the vanilla particle types the mod names, registered in BuiltInRegistries.
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class ParticleTypes {
    public static final SimpleParticleType f_123746_ = reg("soul");
    public static final SimpleParticleType f_123762_ = reg("smoke");

    private ParticleTypes() {}
    private static SimpleParticleType reg(String id) { return (SimpleParticleType) BuiltInRegistries.f_257034_.register(new ResourceLocation(id), new SimpleParticleType(false)); }
}

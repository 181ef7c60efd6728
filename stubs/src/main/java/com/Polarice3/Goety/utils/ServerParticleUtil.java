// Stand-in for Goety's ServerParticleUtil: particle bursts are not simulated (no-ops).
package com.Polarice3.Goety.utils;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class ServerParticleUtil {
    public static void addParticlesAroundSelf(ServerLevel level, ParticleOptions particle, Entity entity) {}

    public static void windShockwaveParticle(ServerLevel level, ColorUtil color, float a, float b, float c, int d, Vec3 pos) {}
}

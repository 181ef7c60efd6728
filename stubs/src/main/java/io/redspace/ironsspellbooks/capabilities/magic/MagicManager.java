// Stand-in for Iron's Spells' MagicManager: server particle spawning, a no-op here.
package io.redspace.ironsspellbooks.capabilities.magic;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.level.Level;

public final class MagicManager {
  public static void spawnParticles(Level level, ParticleOptions particle, double x, double y, double z, int count,
                   double deltaX, double deltaY, double deltaZ, double speed, boolean force) {
  }
}

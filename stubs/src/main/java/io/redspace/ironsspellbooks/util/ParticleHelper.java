// Stand-in for Iron's Spells' ParticleHelper: the library particle the mod names (fire), registered as irons_spellbooks:fire.
package io.redspace.ironsspellbooks.util;

import net.minecraft.core.particles.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class ParticleHelper {
  public static final SimpleParticleType FIRE = new SimpleParticleType(false);
  private static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "irons_spellbooks");
  static {
    PARTICLES.register("fire", () -> FIRE);
  }
  public static void register(IEventBus bus) { PARTICLES.register(bus); }
}

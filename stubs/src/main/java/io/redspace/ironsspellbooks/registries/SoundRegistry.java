// Stand-in for Iron's Spells' SoundRegistry: the library sounds the mod plays.
package io.redspace.ironsspellbooks.registries;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class SoundRegistry {
  public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "irons_spellbooks");
  public static final RegistryObject<SoundEvent> DEAD_KING_FAKE_DEATH = sound("entity.dead_king.fake_death");
  public static final RegistryObject<SoundEvent> DEAD_KING_EXPLODE = sound("entity.dead_king.explode");
  private static RegistryObject<SoundEvent> sound(String name) {
    return SOUNDS.register(name, () -> SoundEvent.m_262824_(new ResourceLocation("irons_spellbooks", name)));
  }
  public static void register(IEventBus bus) { SOUNDS.register(bus); }
}

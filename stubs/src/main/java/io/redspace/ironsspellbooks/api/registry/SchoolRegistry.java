// Stand-in for Iron's Spells' SchoolRegistry: the schools of magic, in the library's own registry.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import net.minecraft.resources.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class SchoolRegistry {
  private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools")), "irons_spellbooks");
  static { SCHOOLS.makeRegistry(); }
  /**
   * Six schools only, while Iron's Spells also registers lightning, ender and eldritch schools.
   */
  public static final RegistryObject<SchoolType>
      FIRE = school("fire"), ICE = school("ice"), HOLY = school("holy"), BLOOD = school("blood"), EVOCATION = school("evocation"), NATURE = school("nature");
  public static final ResourceLocation FIRE_RESOURCE = FIRE.getId(), ICE_RESOURCE = ICE.getId(), HOLY_RESOURCE = HOLY.getId(),
      BLOOD_RESOURCE = BLOOD.getId(), EVOCATION_RESOURCE = EVOCATION.getId(), NATURE_RESOURCE = NATURE.getId();
  private static RegistryObject<SchoolType> school(String name) { return SCHOOLS.register(name, () -> new SchoolType(new ResourceLocation("irons_spellbooks", name))); }
  public static void register(IEventBus bus) { SCHOOLS.register(bus); }
}

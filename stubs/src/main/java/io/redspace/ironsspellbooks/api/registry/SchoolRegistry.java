// Stand-in for Iron's Spells' SchoolRegistry: the schools of magic, in the library's own registry.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.SchoolType;
import java.util.function.Supplier;
import net.minecraft.core.Registry;
import net.minecraft.resources.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class SchoolRegistry {
  public static final ResourceKey<Registry<SchoolType>> SCHOOL_REGISTRY_KEY = ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "schools"));
  private static final DeferredRegister<SchoolType> SCHOOLS = DeferredRegister.create(SCHOOL_REGISTRY_KEY, "irons_spellbooks");
  public static final Supplier<IForgeRegistry<SchoolType>> REGISTRY = SCHOOLS.makeRegistry(RegistryBuilder::new);
  public static final ResourceLocation
      FIRE_RESOURCE = new ResourceLocation("irons_spellbooks", "fire"),
      ICE_RESOURCE = new ResourceLocation("irons_spellbooks", "ice"),
      HOLY_RESOURCE = new ResourceLocation("irons_spellbooks", "holy"),
      BLOOD_RESOURCE = new ResourceLocation("irons_spellbooks", "blood"),
      EVOCATION_RESOURCE = new ResourceLocation("irons_spellbooks", "evocation"),
      NATURE_RESOURCE = new ResourceLocation("irons_spellbooks", "nature");
  public static final RegistryObject<SchoolType>
      FIRE = school(FIRE_RESOURCE),
      ICE = school(ICE_RESOURCE),
      HOLY = school(HOLY_RESOURCE),
      BLOOD = school(BLOOD_RESOURCE),
      EVOCATION = school(EVOCATION_RESOURCE),
      NATURE = school(NATURE_RESOURCE);
  private static RegistryObject<SchoolType> school(ResourceLocation id) { return SCHOOLS.register(id.m_135815_(), () -> new SchoolType(id)); }
  public static void register(IEventBus bus) { SCHOOLS.register(bus); }
}

// Stand-in for Iron's Spells' AttributeRegistry: the spell attributes, ids attribute.irons_spellbooks.<name>.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.world.entity.ai.attributes.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class AttributeRegistry {
  public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");
  public static final RegistryObject<Attribute>
      COOLDOWN_REDUCTION = attribute("cooldown_reduction", 1, -100, 100),
      SPELL_POWER = attribute("spell_power", 1, -100, 100),
      SPELL_RESIST = attribute("spell_resist", 1, -100, 100),
      CAST_TIME_REDUCTION = attribute("cast_time_reduction", 1, -100, 100),
      FIRE_SPELL_POWER = attribute("fire_spell_power", 1, -100, 100),
      ICE_SPELL_POWER = attribute("ice_spell_power", 1, -100, 100),
      LIGHTNING_SPELL_POWER = attribute("lightning_spell_power", 1, -100, 100),
      HOLY_SPELL_POWER = attribute("holy_spell_power", 1, -100, 100),
      ENDER_SPELL_POWER = attribute("ender_spell_power", 1, -100, 100),
      BLOOD_SPELL_POWER = attribute("blood_spell_power", 1, -100, 100),
      EVOCATION_SPELL_POWER = attribute("evocation_spell_power", 1, -100, 100),
      NATURE_SPELL_POWER = attribute("nature_spell_power", 1, -100, 100);
  private static RegistryObject<Attribute> attribute(String name, double defaultValue, double min, double max) {
    return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.irons_spellbooks." + name, defaultValue, min, max).m_22084_(true));
  }
  public static void register(IEventBus bus) { ATTRIBUTES.register(bus); }
}

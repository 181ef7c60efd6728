// Stand-in for Iron's Spells' AttributeRegistry: the spell attributes, ids attribute.irons_spellbooks.<name>.
package io.redspace.ironsspellbooks.api.registry;

import net.minecraft.world.entity.ai.attributes.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class AttributeRegistry {
  public static final DeferredRegister<Attribute> ATTRIBUTES = DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "irons_spellbooks");
  /**
   * Only spell power, resistance and cast attributes; Iron's Spells also registers mana attributes
   * such as max_mana and mana_regen.
   */
  public static final RegistryObject<Attribute>
      COOLDOWN_REDUCTION = attribute("cooldown_reduction"),
      SPELL_POWER = attribute("spell_power"),
      SPELL_RESIST = attribute("spell_resist"),
      CAST_TIME_REDUCTION = attribute("cast_time_reduction"),
      FIRE_SPELL_POWER = attribute("fire_spell_power"),
      ICE_SPELL_POWER = attribute("ice_spell_power"),
      LIGHTNING_SPELL_POWER = attribute("lightning_spell_power"),
      HOLY_SPELL_POWER = attribute("holy_spell_power"),
      ENDER_SPELL_POWER = attribute("ender_spell_power"),
      BLOOD_SPELL_POWER = attribute("blood_spell_power"),
      EVOCATION_SPELL_POWER = attribute("evocation_spell_power"),
      NATURE_SPELL_POWER = attribute("nature_spell_power");
  private static RegistryObject<Attribute> attribute(String name) {
    return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.irons_spellbooks." + name, 1, -100, 100).m_22084_(true));
  }
  public static void register(IEventBus bus) { ATTRIBUTES.register(bus); }
}

// Stand-in for Iron's Spells' UpgradeTypes: the upgrade orb kinds (school powers, cooldown, protection).
package io.redspace.ironsspellbooks.item.armor;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.*;

public enum UpgradeTypes implements UpgradeType {
  FIRE_SPELL_POWER("fire", "fire_power", AttributeRegistry.FIRE_SPELL_POWER),
  ICE_SPELL_POWER("ice", "ice_power", AttributeRegistry.ICE_SPELL_POWER),
  LIGHTNING_SPELL_POWER("lightning", "lightning_power", AttributeRegistry.LIGHTNING_SPELL_POWER),
  HOLY_SPELL_POWER("holy", "holy_power", AttributeRegistry.HOLY_SPELL_POWER),
  ENDER_SPELL_POWER("ender", "ender_power", AttributeRegistry.ENDER_SPELL_POWER),
  BLOOD_SPELL_POWER("blood", "blood_power", AttributeRegistry.BLOOD_SPELL_POWER),
  EVOCATION_SPELL_POWER("evocation", "evocation_power", AttributeRegistry.EVOCATION_SPELL_POWER),
  NATURE_SPELL_POWER("nature", "nature_power", AttributeRegistry.NATURE_SPELL_POWER),
  COOLDOWN("cooldown", "cooldown", AttributeRegistry.COOLDOWN_REDUCTION),
  SPELL_RESISTANCE("protection", "spell_resistance", AttributeRegistry.SPELL_RESIST);
  private final String orbName;
  private final ResourceLocation id;
  private final Supplier<Attribute> attribute;
  UpgradeTypes(String orbPrefix, String key, Supplier<Attribute> attribute) {
    this.orbName = orbPrefix + "_upgrade_orb"; this.id = new ResourceLocation("irons_spellbooks", key); this.attribute = attribute;
  }
  public String getOrbName() { return orbName; }
  @Override
  public Attribute getAttribute() { return attribute.get(); }
  @Override
  public AttributeModifier.Operation getOperation() { return AttributeModifier.Operation.MULTIPLY_BASE; }
  @Override
  public ResourceLocation getId() { return id; }
}

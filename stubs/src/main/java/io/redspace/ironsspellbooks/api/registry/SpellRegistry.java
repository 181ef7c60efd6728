// Stand-in for Iron's Spells' SpellRegistry: the spells the mod names, in the library's own registry, with lookups.
package io.redspace.ironsspellbooks.api.registry;

import io.redspace.ironsspellbooks.api.spells.*;
import static io.redspace.ironsspellbooks.api.registry.SchoolRegistry.*;
import java.util.function.Supplier;
import net.minecraft.resources.*;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.*;

public final class SpellRegistry {
  private static final DeferredRegister<AbstractSpell> SPELLS = DeferredRegister.create(ResourceKey.m_135788_(new ResourceLocation("irons_spellbooks", "spells")), "irons_spellbooks");
  private static final Supplier<IForgeRegistry<AbstractSpell>> REGISTRY = SPELLS.makeRegistry();
  // name, school, min level, max level, base mana, mana per level, cast time (ticks)
  public static final RegistryObject<AbstractSpell>
      ACID_ORB_SPELL = spell("acid_orb", NATURE, 1, 10, 25, 5, 15),
      BLAZE_STORM_SPELL = spell("blaze_storm", FIRE, 1, 10, 20, 2, 80),
      BLESSING_OF_LIFE_SPELL = spell("blessing_of_life", HOLY, 1, 10, 15, 5, 0),
      BLIGHT_SPELL = spell("blight", BLOOD, 1, 8, 30, 5, 40),
      BLOOD_SLASH_SPELL = spell("blood_slash", BLOOD, 1, 5, 30, 10, 0),
      BLOOD_STEP_SPELL = spell("blood_step", BLOOD, 1, 5, 30, 5, 0),
      BURNING_DASH_SPELL = spell("burning_dash", FIRE, 1, 5, 20, 5, 0),
      CONE_OF_COLD_SPELL = spell("cone_of_cold", ICE, 1, 10, 5, 1, 100),
      FANG_STRIKE_SPELL = spell("fang_strike", EVOCATION, 1, 10, 30, 5, 20),
      FANG_WARD_SPELL = spell("fang_ward", EVOCATION, 1, 8, 40, 5, 20),
      FIREBOLT_SPELL = spell("firebolt", FIRE, 1, 10, 15, 5, 0),
      FIRECRACKER_SPELL = spell("firecracker", EVOCATION, 1, 10, 15, 2, 0),
      FIREFLY_SWARM_SPELL = spell("firefly_swarm", NATURE, 1, 10, 25, 5, 20),
      FIRE_BREATH_SPELL = spell("fire_breath", FIRE, 1, 10, 5, 1, 100),
      FORTIFY_SPELL = spell("fortify", HOLY, 1, 10, 40, 10, 40),
      FROST_STEP_SPELL = spell("frost_step", ICE, 1, 10, 15, 5, 0),
      GUIDING_BOLT_SPELL = spell("guiding_bolt", HOLY, 1, 10, 15, 5, 0),
      HEALING_CIRCLE_SPELL = spell("healing_circle", HOLY, 1, 10, 40, 10, 20),
      HEAL_SPELL = spell("heal", HOLY, 1, 10, 10, 5, 0),
      ICE_BLOCK_SPELL = spell("ice_block", ICE, 1, 10, 25, 5, 0),
      ICICLE_SPELL = spell("icicle", ICE, 1, 10, 15, 5, 0),
      INVISIBILITY_SPELL = spell("invisibility", EVOCATION, 1, 6, 35, 5, 40),
      OAKSKIN_SPELL = spell("oakskin", NATURE, 1, 10, 35, 5, 40),
      POISON_ARROW_SPELL = spell("poison_arrow", NATURE, 1, 10, 20, 5, 15),
      POISON_BREATH_SPELL = spell("poison_breath", NATURE, 1, 10, 5, 1, 100),
      RAISE_DEAD_SPELL = spell("raise_dead", BLOOD, 1, 10, 50, 10, 30),
      RAY_OF_SIPHONING_SPELL = spell("ray_of_siphoning", BLOOD, 1, 10, 4, 1, 100),
      ROOT_SPELL = spell("root", NATURE, 1, 10, 40, 5, 40),
      SHIELD_SPELL = spell("shield", EVOCATION, 1, 10, 35, 5, 0),
      STOMP_SPELL = spell("stomp", NATURE, 1, 10, 25, 5, 20),
      SUMMON_POLAR_BEAR_SPELL = spell("summon_polar_bear", ICE, 1, 10, 50, 10, 20),
      SUMMON_VEX_SPELL = spell("summon_vex", EVOCATION, 1, 10, 50, 10, 20),
      WISP_SPELL = spell("wisp", HOLY, 1, 10, 30, 5, 0),
      WITHER_SKULL_SPELL = spell("wither_skull", BLOOD, 1, 10, 20, 5, 0);
  private static RegistryObject<AbstractSpell> spell(String name, Supplier<SchoolType> school, int minLevel, int maxLevel, int baseMana, int manaPerLevel, int castTime) {
    ResourceLocation id = new ResourceLocation("irons_spellbooks", name);
    return SPELLS.register(name, () -> new AbstractSpell(id, school, minLevel, maxLevel, baseMana, manaPerLevel, castTime) {});
  }
  public static AbstractSpell getSpell(ResourceLocation id) { return REGISTRY.get().getValue(id); }
  public static AbstractSpell getSpell(String id) {
    ResourceLocation rl = ResourceLocation.m_135820_(id);
    return rl == null ? null : getSpell(rl);
  }
  public static void register(IEventBus bus) { SPELLS.register(bus); }
}

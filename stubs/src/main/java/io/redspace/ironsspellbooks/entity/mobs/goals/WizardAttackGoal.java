// Stand-in for Iron's Spells' WizardAttackGoal: chases a target and casts a random spell from its lists at intervals.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.*;
import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardAttackGoal extends Goal {
  protected final PathfinderMob mob;
  protected final IMagicEntity spellCastingMob;
  protected LivingEntity target;
  protected final double speedModifier;
  protected final int spellAttackIntervalMin, spellAttackIntervalMax;
  protected float spellcastingRange = 20, spellcastingRangeSqr = 400;
  protected int spellAttackTime = -1, seeTime, singleUseDelay, singleUseMinLevel, singleUseMaxLevel;
  protected boolean isFlying, allowFleeing = true, drinksPotions;
  protected float minSpellQuality = .1f, maxSpellQuality = .4f;
  protected final List<AbstractSpell> attackSpells = new ArrayList<>(), defenseSpells = new ArrayList<>(),
      movementSpells = new ArrayList<>(), supportSpells = new ArrayList<>();
  protected AbstractSpell singleUseSpell;
  public WizardAttackGoal(IMagicEntity caster, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
    this.spellCastingMob = caster; this.mob = (PathfinderMob) caster; this.speedModifier = speedModifier;
    this.spellAttackIntervalMin = attackIntervalMin; this.spellAttackIntervalMax = attackIntervalMax;
    m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
  }
  public WizardAttackGoal setSpells(List<AbstractSpell> attack, List<AbstractSpell> defense, List<AbstractSpell> movement, List<AbstractSpell> support) {
    attackSpells.clear(); attackSpells.addAll(attack);
    defenseSpells.clear(); defenseSpells.addAll(defense);
    movementSpells.clear(); movementSpells.addAll(movement);
    supportSpells.clear(); supportSpells.addAll(support);
    return this;
  }
  public WizardAttackGoal setSingleUseSpell(AbstractSpell spell, int minDelay, int maxDelay, int minLevel, int maxLevel) {
    singleUseSpell = spell;
    singleUseDelay = randomBetween(mob, minDelay, maxDelay);
    singleUseMinLevel = minLevel;
    singleUseMaxLevel = maxLevel;
    return this;
  }
  public WizardAttackGoal setDrinksPotions() {
    drinksPotions = true;
    return this;
  }
  public WizardAttackGoal setSpellQuality(float minQuality, float maxQuality) {
    minSpellQuality = minQuality;
    maxSpellQuality = maxQuality;
    return this;
  }
  public WizardAttackGoal setIsFlying() {
    isFlying = true;
    return this;
  }
  public WizardAttackGoal setAllowFleeing(boolean allowFleeing) {
    this.allowFleeing = allowFleeing;
    return this;
  }
  @Override
  public boolean m_8036_() {
    LivingEntity t = mob.m_5448_();
    if (t == null || !t.m_6084_()) return false;
    target = t;
    return true;
  }
  @Override
  public boolean m_8045_() { return m_8036_(); }
  @Override
  public void m_8056_() {
    seeTime = 0;
    spellAttackTime = -1;
  }
  @Override
  public void m_8041_() {
    target = null;
    seeTime = 0;
    spellAttackTime = -1;
    mob.m_21573_().m_26573_();
  }
  @Override
  public void m_8037_() {
    if (target == null) return;
    double distanceSquared = mob.m_20280_(target);
    seeTime = mob.m_21574_().m_148306_(target) ? seeTime + 1 : 0;
    if (singleUseDelay > 0) singleUseDelay--;
    doMovement(distanceSquared);
    handleAttackLogic(distanceSquared);
  }
  protected void doMovement(double distanceSquared) {
    double speed = (spellCastingMob.isCasting() ? .5 : 1) * speedModifier;
    mob.m_21391_(target, 30, 30);
    double fleeRange = spellcastingRange * .25;
    if (allowFleeing && distanceSquared < fleeRange * fleeRange && seeTime >= 5) {
      double dx = mob.m_20185_() - target.m_20185_(), dz = mob.m_20189_() - target.m_20189_();
      double len = Math.max(1e-3, Math.sqrt(dx * dx + dz * dz));
      moveTo(mob.m_20185_() + dx / len * 4, mob.m_20186_(), mob.m_20189_() + dz / len * 4, speed);
    } else if (distanceSquared > spellcastingRangeSqr || seeTime < 5) {
      if (isFlying) moveTo(target.m_20185_(), target.m_20186_() + 2, target.m_20189_(), speed);
      else mob.m_21573_().m_5624_(target, speed);
    } else { mob.m_21573_().m_26573_(); }
  }
  protected void moveTo(double x, double y, double z, double speed) {
    if (isFlying) mob.m_21566_().m_6849_(x, y, z, speed);
    else mob.m_21573_().m_26519_(x, y, z, speed);
  }
  protected void handleAttackLogic(double distanceSquared) {
    if (--spellAttackTime == 0) {
      if (!spellCastingMob.isCasting() && !spellCastingMob.isDrinkingPotion()) doSpellAction();
      resetSpellAttackTimer(distanceSquared);
    } else if (spellAttackTime < 0) { resetSpellAttackTimer(distanceSquared); }
    if (spellCastingMob.isCasting()) {
      SpellData data = spellCastingMob.getMagicData().getCastingSpell();
      if (target.m_21224_() || data.getSpell() != null && data.getSpell().shouldAIStopCasting(data.getLevel(), mob, target))
        spellCastingMob.cancelCast();
    }
  }
  protected void resetSpellAttackTimer(double distanceSquared) {
    float f = Math.min(1, (float) Math.sqrt(distanceSquared) / spellcastingRange);
    spellAttackTime = Math.max(1, (int) (f * (spellAttackIntervalMax - spellAttackIntervalMin) + spellAttackIntervalMin));
  }
  protected void doSpellAction() {
    if (singleUseSpell != null && singleUseDelay <= 0 && !spellCastingMob.getHasUsedSingleAttack()) {
      spellCastingMob.setHasUsedSingleAttack(true);
      spellCastingMob.initiateCastSpell(singleUseSpell, randomBetween(mob, singleUseMinLevel, singleUseMaxLevel));
      return;
    }
    if (drinksPotions && mob.m_21223_() < mob.m_21233_() * .5f && mob.m_217043_().m_188501_() < .5f) {
      spellCastingMob.startDrinkingPotion();
      return;
    }
    AbstractSpell spell = getNextSpellType();
    if (spell != null) spellCastingMob.initiateCastSpell(spell, spellLevel(mob, spell, minSpellQuality, maxSpellQuality));
  }
  protected AbstractSpell getNextSpellType() {
    float hurt = 1 - mob.m_21223_() / mob.m_21233_();
    double fleeRange = spellcastingRange * .25;
    boolean close = target != null && mob.m_20280_(target) < fleeRange * fleeRange;
    int[] weights = {attackSpells.isEmpty() ? 0 : 80, defenseSpells.isEmpty() ? 0 : 5 + (int) (40 * hurt),
        movementSpells.isEmpty() ? 0 : close ? 50 : 5, supportSpells.isEmpty() ? 0 : (int) (60 * hurt)};
    List<List<AbstractSpell>> lists = List.of(attackSpells, defenseSpells, movementSpells, supportSpells);
    int total = 0;
    for (int w : weights) total += w;
    if (total <= 0) return null;
    int roll = mob.m_217043_().m_188503_(total);
    for (int i = 0; i < weights.length; i++) {
      if (roll < weights[i]) return lists.get(i).get(mob.m_217043_().m_188503_(lists.get(i).size()));
      roll -= weights[i];
    }
    return null;
  }
  static int randomBetween(PathfinderMob mob, int min, int max) { return max <= min ? min : min + mob.m_217043_().m_188503_(max - min + 1); }
  static int spellLevel(PathfinderMob mob, AbstractSpell spell, float minQuality, float maxQuality) {
    float q = minQuality + mob.m_217043_().m_188501_() * (maxQuality - minQuality);
    return Math.max(spell.getMinLevel(), Math.min(spell.getMaxLevel(), spell.getMinLevel() + Math.round(q * (spell.getMaxLevel() - spell.getMinLevel()))));
  }
}

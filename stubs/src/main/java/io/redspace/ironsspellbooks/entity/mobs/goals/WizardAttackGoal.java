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
  protected float spellcastingRange = 20;
  protected int spellAttackTime, singleUseDelay, singleUseLevel;
  protected boolean isFlying, drinksPotions;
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
    attackSpells.addAll(attack);
    defenseSpells.addAll(defense);
    movementSpells.addAll(movement);
    supportSpells.addAll(support);
    return this;
  }
  public WizardAttackGoal setSingleUseSpell(AbstractSpell spell, int minDelay, int maxDelay, int minLevel, int maxLevel) {
    singleUseSpell = spell;
    singleUseDelay = randomBetween(mob, minDelay, maxDelay);
    singleUseLevel = randomBetween(mob, minLevel, maxLevel);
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
  /**
   * The argument is ignored in this stub, so the mob never retreats; in Iron's Spells the goal
   * stores this flag to decide whether the wizard backs away from a close target.
   */
  public WizardAttackGoal setAllowFleeing(boolean allowFleeing) { return this; }
  @Override
  public boolean m_8036_() {
    target = mob.m_5448_();
    return target != null && target.m_6084_();
  }
  @Override
  public boolean m_8045_() { return m_8036_(); }
  @Override
  public void m_8041_() {
    target = null;
    spellAttackTime = 0;
    mob.m_21573_().m_26573_();
  }
  @Override
  public void m_8037_() {
    if (target == null) return;
    double distanceSquared = mob.m_20280_(target);
    if (singleUseDelay > 0) singleUseDelay--;
    doMovement(distanceSquared);
    handleAttackLogic(distanceSquared);
  }
  protected void doMovement(double distanceSquared) {
    mob.m_21391_(target, 30, 30);
    if (distanceSquared <= spellcastingRange * spellcastingRange) mob.m_21573_().m_26573_();
    else if (isFlying) mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_() + 2, target.m_20189_(), speedModifier);
    else mob.m_21573_().m_5624_(target, speedModifier);
  }
  protected void handleAttackLogic(double distanceSquared) {
    if (--spellAttackTime <= 0) {
      if (!spellCastingMob.isCasting() && !spellCastingMob.isDrinkingPotion()) doSpellAction();
      spellAttackTime = randomBetween(mob, spellAttackIntervalMin, spellAttackIntervalMax);
    }
    SpellData data = spellCastingMob.getMagicData().getCastingSpell();
    if (spellCastingMob.isCasting() && (target.m_21224_() || data.getSpell().shouldAIStopCasting(data.getLevel(), mob, target)))
      spellCastingMob.cancelCast();
  }
  protected void doSpellAction() {
    if (singleUseSpell != null && singleUseDelay <= 0 && !spellCastingMob.getHasUsedSingleAttack()) {
      spellCastingMob.setHasUsedSingleAttack(true);
      spellCastingMob.initiateCastSpell(singleUseSpell, singleUseLevel);
    } else if (drinksPotions && mob.m_21223_() < mob.m_21233_() * .5f && mob.m_217043_().m_188501_() < .5f) {
      spellCastingMob.startDrinkingPotion();
    } else {
      AbstractSpell spell = getNextSpellType();
      if (spell != null) spellCastingMob.initiateCastSpell(spell, spellLevel(mob, spell, minSpellQuality, maxSpellQuality));
    }
  }
  protected AbstractSpell getNextSpellType() {
    List<AbstractSpell> pool = new ArrayList<>(attackSpells);
    if (mob.m_21223_() < mob.m_21233_() * .5f) { pool.addAll(defenseSpells); pool.addAll(supportSpells); }
    if (mob.m_20280_(target) < 25) pool.addAll(movementSpells);
    return pool.isEmpty() ? null : pool.get(mob.m_217043_().m_188503_(pool.size()));
  }
  static int randomBetween(PathfinderMob mob, int min, int max) { return max <= min ? min : min + mob.m_217043_().m_188503_(max - min + 1); }
  static int spellLevel(PathfinderMob mob, AbstractSpell spell, float minQuality, float maxQuality) {
    float q = minQuality + mob.m_217043_().m_188501_() * (maxQuality - minQuality);
    return spell.getMinLevel() + Math.round(q * (spell.getMaxLevel() - spell.getMinLevel()));
  }
}

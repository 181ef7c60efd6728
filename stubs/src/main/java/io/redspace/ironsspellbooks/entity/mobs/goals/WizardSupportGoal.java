// Stand-in for Iron's Spells' WizardSupportGoal: walks to the mob's support target and casts healing or buff spells on it.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.entity.mobs.SupportMob;
import java.util.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardSupportGoal<T extends PathfinderMob & SupportMob & IMagicEntity> extends Goal {
  protected final T mob;
  protected LivingEntity target;
  protected final double speedModifier;
  protected final int attackIntervalMin, attackIntervalMax;
  protected float attackRadius = 10, attackRadiusSqr = 100;
  protected int attackTime, seeTime;
  protected boolean isFlying;
  protected final List<AbstractSpell> healingSpells = new ArrayList<>(), buffSpells = new ArrayList<>();
  public WizardSupportGoal(T mob, double speedModifier, int attackIntervalMin, int attackIntervalMax) {
    this.mob = mob; this.speedModifier = speedModifier; this.attackIntervalMin = attackIntervalMin; this.attackIntervalMax = attackIntervalMax;
    m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
  }
  public WizardSupportGoal<T> setSpells(List<AbstractSpell> healingSpells, List<AbstractSpell> buffSpells) {
    this.healingSpells.addAll(healingSpells);
    this.buffSpells.addAll(buffSpells);
    return this;
  }
  @Override
  public boolean m_8036_() {
    target = mob.getSupportTarget();
    return target != null && target.m_6084_();
  }
  @Override
  public boolean m_8045_() { return m_8036_(); }
  @Override
  public void m_8041_() {
    target = null;
    seeTime = attackTime = 0;
    mob.m_21573_().m_26573_();
  }
  @Override
  public void m_8037_() {
    if (target == null) return;
    double distanceSquared = mob.m_20280_(target);
    seeTime = mob.m_21574_().m_148306_(target) ? seeTime + 1 : 0;
    doMovement(distanceSquared);
    handleAttackLogic(distanceSquared);
  }
  protected void doMovement(double distanceSquared) { mob.m_21573_().m_5624_(target, speedModifier); }
  protected void handleAttackLogic(double distanceSquared) {
    if (--attackTime > 0) return;
    if (!mob.isCasting()) doSpellAction();
    resetAttackTimer(distanceSquared);
  }
  protected void resetAttackTimer(double distanceSquared) { attackTime = WizardAttackGoal.randomBetween(mob, attackIntervalMin, attackIntervalMax); }
  protected void doSpellAction() {
    boolean heal = target.m_21223_() < target.m_21233_() * .75f;
    List<AbstractSpell> spells = heal && !healingSpells.isEmpty() || buffSpells.isEmpty() ? healingSpells : buffSpells;
    if (spells.isEmpty()) return;
    AbstractSpell spell = spells.get(mob.m_217043_().m_188503_(spells.size()));
    mob.initiateCastSpell(spell, WizardAttackGoal.spellLevel(mob, spell, .3f, .6f));
  }
}

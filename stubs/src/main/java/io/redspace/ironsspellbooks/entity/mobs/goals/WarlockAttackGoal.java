// Stand-in for Iron's Spells' WarlockAttackGoal: a WizardAttackGoal that sometimes closes in and hits in melee.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import java.util.List;
import net.minecraft.world.InteractionHand;

public class WarlockAttackGoal extends WizardAttackGoal {
  protected final float meleeRange;
  protected float meleeBiasMin = .25f, meleeBiasMax = .5f;
  protected boolean wantsToMelee;
  protected int meleeDecisionTime, meleeAttackDelay;
  public WarlockAttackGoal(IMagicEntity caster, double speedModifier, int attackIntervalMin, int attackIntervalMax, float meleeRange) {
    super(caster, speedModifier, attackIntervalMin, attackIntervalMax);
    this.meleeRange = meleeRange;
  }
  public WarlockAttackGoal setMeleeBias(float min, float max) {
    meleeBiasMin = min;
    meleeBiasMax = max;
    return this;
  }
  @Override
  public WarlockAttackGoal setSpells(List<AbstractSpell> attack, List<AbstractSpell> defense, List<AbstractSpell> movement, List<AbstractSpell> support) {
    super.setSpells(attack, defense, movement, support);
    return this;
  }
  @Override
  public WarlockAttackGoal setSpellQuality(float minQuality, float maxQuality) {
    super.setSpellQuality(minQuality, maxQuality);
    return this;
  }
  @Override
  public void m_8041_() {
    super.m_8041_();
    wantsToMelee = false;
    meleeDecisionTime = 0;
  }
  @Override
  public void m_8037_() {
    if (target != null && --meleeDecisionTime <= 0) {
      meleeDecisionTime = 60;
      float bias = meleeBiasMin + mob.m_217043_().m_188501_() * (meleeBiasMax - meleeBiasMin);
      wantsToMelee = mob.m_217043_().m_188501_() < bias;
    }
    if (meleeAttackDelay > 0) meleeAttackDelay--;
    super.m_8037_();
  }
  @Override
  protected void doMovement(double distanceSquared) {
    if (!wantsToMelee || spellCastingMob.isCasting()) {
      super.doMovement(distanceSquared);
      return;
    }
    mob.m_21391_(target, 30, 30);
    if (distanceSquared <= meleeRange * meleeRange) mob.m_21573_().m_26573_();
    else if (isFlying) mob.m_21566_().m_6849_(target.m_20185_(), target.m_20186_(), target.m_20189_(), speedModifier);
    else mob.m_21573_().m_5624_(target, speedModifier);
  }
  @Override
  protected void handleAttackLogic(double distanceSquared) {
    if (wantsToMelee && !spellCastingMob.isCasting()) {
      if (distanceSquared <= meleeRange * meleeRange && meleeAttackDelay <= 0) {
        meleeAttackDelay = 20;
        doMeleeAction();
      }
      return;
    }
    super.handleAttackLogic(distanceSquared);
  }
  protected void doMeleeAction() {
    mob.m_6674_(InteractionHand.MAIN_HAND);
    mob.m_7327_(target);
  }
}

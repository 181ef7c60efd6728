// Stand-in for Iron's Spells' WizardRecoverGoal: out of combat and hurt, drinks a potion every min..max ticks.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;

public class WizardRecoverGoal extends Goal {
  protected final PathfinderMob mob;
  protected final IMagicEntity spellCastingMob;
  protected final int minDelay, maxDelay;
  protected int delay;
  public WizardRecoverGoal(IMagicEntity caster) { this(caster, 60, 120); }
  public WizardRecoverGoal(IMagicEntity caster, int minDelay, int maxDelay) {
    this.spellCastingMob = caster; this.mob = (PathfinderMob) caster; this.minDelay = minDelay;
    this.maxDelay = maxDelay; this.delay = minDelay;
  }
  @Override
  public boolean m_8036_() {
    if (mob.m_5448_() != null || spellCastingMob.isCasting() || spellCastingMob.isDrinkingPotion() || mob.m_21223_() >= mob.m_21233_()) return false;
    return --delay <= 0;
  }
  @Override
  public boolean m_8045_() { return false; }
  @Override
  public void m_8056_() {
    spellCastingMob.startDrinkingPotion();
    delay = WizardAttackGoal.randomBetween(mob, minDelay, maxDelay);
  }
}

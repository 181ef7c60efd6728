// Stand-in for Iron's Spells' SpellBarrageGoal: at intervals casts one spell a number of times, five ticks apart.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;

public class SpellBarrageGoal extends Goal {
  protected final PathfinderMob mob;
  protected final IMagicEntity spellCastingMob;
  protected final AbstractSpell spell;
  protected final int minSpellLevel, maxSpellLevel, attackIntervalMin, attackIntervalMax, projectileCount;
  protected LivingEntity target;
  protected int attackTime;
  public SpellBarrageGoal(IMagicEntity caster, AbstractSpell spell, int minLevel, int maxLevel, int attackIntervalMin, int attackIntervalMax, int projectileCount) {
    this.spellCastingMob = caster; this.mob = (PathfinderMob) caster; this.spell = spell;
    this.minSpellLevel = minLevel; this.maxSpellLevel = maxLevel; this.attackIntervalMin = attackIntervalMin;
    this.attackIntervalMax = attackIntervalMax; this.projectileCount = projectileCount;
  }
  @Override
  public boolean m_8036_() {
    if (spellCastingMob.isCasting()) return false;
    target = mob.m_5448_();
    if (target == null) return false;
    if (attackTime <= -5 * (projectileCount - 1)) resetAttackTimer();
    --attackTime;
    return attackTime <= 0 && attackTime % 5 == 0;
  }
  @Override
  public boolean m_8045_() { return false; }
  @Override
  public void m_8056_() {
    mob.m_21391_(target, 180, 180);
    spellCastingMob.initiateCastSpell(spell, WizardAttackGoal.randomBetween(mob, minSpellLevel, maxSpellLevel));
  }
  @Override
  public void m_8041_() { target = null; }
  protected void resetAttackTimer() { attackTime = WizardAttackGoal.randomBetween(mob, attackIntervalMin, attackIntervalMax); }
}

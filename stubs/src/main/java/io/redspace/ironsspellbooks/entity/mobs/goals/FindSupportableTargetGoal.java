// Stand-in for Iron's Spells' FindSupportableTargetGoal: finds an ally to support and sets it as the mob's support target.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import io.redspace.ironsspellbooks.entity.mobs.SupportMob;
import java.util.EnumSet;
import java.util.function.Predicate;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;

public class FindSupportableTargetGoal<M extends Mob & SupportMob> extends NearestAttackableTargetGoal<LivingEntity> {
  protected final M supportMob;
  protected final Predicate<LivingEntity> supportPredicate;
  public FindSupportableTargetGoal(M mob, Class<LivingEntity> targetType, boolean mustSee, Predicate<LivingEntity> predicate) {
    super(mob, targetType, 10, mustSee, false, predicate);
    this.supportMob = mob; this.supportPredicate = predicate;
    m_7021_(EnumSet.noneOf(Goal.Flag.class));
  }
  @Override
  public void m_8056_() { supportMob.setSupportTarget(f_26050_); }
  @Override
  public boolean m_8045_() {
    LivingEntity t = supportMob.getSupportTarget();
    return t != null && t == f_26050_ && t.m_6084_() && (supportPredicate == null || supportPredicate.test(t));
  }
  @Override
  public void m_8041_() {
    supportMob.setSupportTarget(null);
    f_26050_ = null;
  }
}

// Stand-in for Iron's Spells' PatrolNearLocationGoal: random strolls kept within a radius of where patrolling began.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.phys.Vec3;

public class PatrolNearLocationGoal extends WaterAvoidingRandomStrollGoal {
  protected final PathfinderMob patroller;
  protected final float radius;
  protected Vec3 origin;
  public PatrolNearLocationGoal(PathfinderMob mob, float radius, double speedModifier) {
    super(mob, speedModifier);
    this.patroller = mob; this.radius = radius;
  }
  @Override
  protected Vec3 m_7037_() {
    if (origin == null) origin = patroller.m_20182_();
    double angle = patroller.m_217043_().m_188501_() * Math.PI * 2, dist = patroller.m_217043_().m_188501_() * radius;
    return new Vec3(origin.f_82479_ + Math.cos(angle) * dist, origin.f_82480_, origin.f_82481_ + Math.sin(angle) * dist);
  }
}

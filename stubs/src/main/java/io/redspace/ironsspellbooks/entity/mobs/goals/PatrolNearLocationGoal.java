// Stand-in for Iron's Spells' PatrolNearLocationGoal: random strolls (the radius is not kept).
package io.redspace.ironsspellbooks.entity.mobs.goals;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;

public class PatrolNearLocationGoal extends WaterAvoidingRandomStrollGoal {
  public PatrolNearLocationGoal(PathfinderMob mob, float radius, double speedModifier) { super(mob, speedModifier); }
}

// Stand-in for Iron's Spells' SupportMob: a mob with an ally it supports (heals, buffs).
package io.redspace.ironsspellbooks.entity.mobs;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;

public interface SupportMob {
  @Nullable
  LivingEntity getSupportTarget();
  void setSupportTarget(@Nullable LivingEntity target);
}

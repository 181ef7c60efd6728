// Stand-in for Iron's Spells' MagicSummon: an entity summoned by a spell, knowing its summoner.
package io.redspace.ironsspellbooks.entity.mobs;

import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;

public interface MagicSummon {
  @Nullable
  LivingEntity getSummoner();
}

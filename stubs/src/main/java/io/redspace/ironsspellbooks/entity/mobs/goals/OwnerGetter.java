// Stand-in for Iron's Spells' OwnerGetter: supplies a summon's owner.
package io.redspace.ironsspellbooks.entity.mobs.goals;

import net.minecraft.world.entity.LivingEntity;

@FunctionalInterface
public interface OwnerGetter {
  LivingEntity get();
}

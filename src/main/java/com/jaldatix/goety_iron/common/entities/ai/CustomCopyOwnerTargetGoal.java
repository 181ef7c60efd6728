/*
 * Makes a summoned mob take on its owner's current target, which is read through the OwnerGetter,
 * unless that target belongs to the same side. The start check passes only when the owner is a Mob
 * that has a target. The start method then copies that target onto this mob and into its brain
 * memory.
 */
package com.jaldatix.goety_iron.common.entities.ai;

import io.redspace.ironsspellbooks.entity.mobs.MagicSummon;
import io.redspace.ironsspellbooks.entity.mobs.goals.OwnerGetter;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

public class CustomCopyOwnerTargetGoal extends TargetGoal {
    private final OwnerGetter ownerGetter;

    public CustomCopyOwnerTargetGoal(PathfinderMob pMob, OwnerGetter ownerGetter) {
        super(pMob, false);
        this.ownerGetter = ownerGetter;
    }

    @Override
    public boolean m_8036_() {
        if (ownerGetter.get() instanceof Mob owner) {
            LivingEntity ownerTarget = owner.m_5448_();
            if (ownerTarget != null) {

                // A target that the owner itself summoned is never copied.
                if (ownerTarget instanceof MagicSummon summon) {
                    if (summon.getSummoner() == owner) {
                        return false;
                    }
                }
                
                // When this mob is a summon with a summoner, it refuses a target that has the same
                // summoner. If the target has no summoner, it refuses the target only when the
                // target is its own summoner. A target with a different summoner passes.
                if (this.f_26135_ instanceof MagicSummon mobSummon) {
                    if (mobSummon.getSummoner() != null) {
                        if (ownerTarget instanceof MagicSummon targetSummon && targetSummon.getSummoner() != null) {
                            if (mobSummon.getSummoner() == targetSummon.getSummoner()) {
                                return false;
                            }
                        } else {
                            if (mobSummon.getSummoner() == ownerTarget) {
                                return false;
                            }
                        }
                    }
                }
                
                return true;
            }
        }
        return false;
    }

    @Override
    public void m_8056_() {
        // The cast to Mob has no check of its own and relies on the start check having just seen a
        // Mob owner.
        LivingEntity target = ((Mob) this.ownerGetter.get()).m_5448_();
        this.f_26135_.m_6710_(target);
        // Writes the same target into the brain memory with 200L as the last argument, next to the
        // direct target set above.
        this.f_26135_.m_6274_().m_21882_(MemoryModuleType.f_26372_, target, 200L);
        super.m_8056_();
    }
}

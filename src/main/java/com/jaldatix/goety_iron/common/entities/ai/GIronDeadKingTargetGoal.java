/*
 * Picks a target for the dead king ally from the living entities around it, but only while it has
 * a true owner. The start check takes the first visible entity that attacked the king, attacked
 * the owner, is an Enemy without an owner, or is an owned entity reporting hostile. The start
 * method then assigns that entity.
 */
package com.jaldatix.goety_iron.common.entities.ai;

import com.Polarice3.Goety.api.entities.IOwned;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;
import net.minecraft.world.entity.monster.Enemy;

public class GIronDeadKingTargetGoal extends TargetGoal {
    private final GIronDeadKing deadKing;
    private LivingEntity target;
    private int timestamp;

    public GIronDeadKingTargetGoal(GIronDeadKing deadKing) {
        super(deadKing, false, false);
        this.deadKing = deadKing;
    }

    @Override
    public boolean m_8036_() {
        LivingEntity owner = deadKing.getTrueOwner();

        if (owner == null) {
            return false;
        } else {
            // The search area is the king's bounding box grown by 16 on x and z and by 8 on y. The
            // filter drops the king, the owner and any entity that fails m_6084_.
            List<LivingEntity> nearbyEntities = deadKing.m_9236_().m_6443_(
                LivingEntity.class,
                deadKing.m_20191_().m_82377_(16.0, 8.0, 16.0),
                (candidate) -> candidate != deadKing && candidate != owner && candidate.m_6084_()
            );

            // The rules are tested one entity at a time in list order, so the first listed entity
            // that meets any rule wins, even if a later one attacked the king.
            for (LivingEntity entity : nearbyEntities) {
                if (!canSee(entity)) continue;

                if (deadKing.m_21188_() == entity) {
                    target = entity;
                    return true;
                }

                if (owner.m_21188_() == entity) {
                    target = entity;
                    return true;
                }

                // An Enemy that also implements IOwned is left to the isHostile test below.
                if (entity instanceof Enemy && !(entity instanceof IOwned)) {
                    target = entity;
                    return true;
                }

                if (entity instanceof IOwned owned) {
                    if (owned.isHostile()) {
                        target = entity;
                        return true;
                    }
                }
            }

            return false;
        }
    }

    private boolean canSee(LivingEntity target) {
        return deadKing.m_21574_().m_148306_(target);
    }

    @Override
    public void m_8056_() {
        deadKing.m_6710_(target);
        // Saves the king's f_19797_ value at the moment the target is set.
        timestamp = deadKing.f_19797_;
        
        super.m_8056_();
    }
}

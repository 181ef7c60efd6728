// Stand-in for Goety's SummonTargetGoal: a servant takes on whatever attacks its owner (or the owner mob's target).
package com.Polarice3.Goety.common.entities.ai;

import com.Polarice3.Goety.api.entities.IOwned;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

public class SummonTargetGoal extends TargetGoal {
    private LivingEntity summonTarget;

    public <T extends Mob & IOwned> SummonTargetGoal(T mob) {
        super(mob, false);
    }

    public boolean m_8036_() {
        LivingEntity owner = ((IOwned) f_26135_).getTrueOwner();
        if (owner == null) return false;
        LivingEntity t = owner instanceof Mob m && m.m_5448_() != null ? m.m_5448_() : owner.m_21188_();
        if (t == null || !t.m_6084_() || t == f_26135_ || t == f_26135_.m_5448_() || f_26135_.m_7307_(t)) return false;
        summonTarget = t;
        return true;
    }

    public boolean m_8045_() {
        return summonTarget != null && summonTarget.m_6084_() && f_26135_.m_5448_() == summonTarget;
    }

    public void m_8056_() {
        f_26135_.m_6710_(summonTarget);
        super.m_8056_();
    }
}

// Stand-in for Minecraft's TargetGoal: a target-selector goal that keeps the mob's target while it stays valid and in follow range.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;
    protected final boolean mustSee;

    public TargetGoal(Mob mob, boolean mustSee) { this(mob, mustSee, false); }

    /**
     * mustReach is ignored here; with it, vanilla also requires a path to the target.
     */
    public TargetGoal(Mob mob, boolean mustSee, boolean mustReach) {
        this.f_26135_ = mob;
        this.mustSee = mustSee;
        m_7021_(EnumSet.of(Goal.Flag.TARGET));
    }

    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        if (t == null || !t.m_6084_() || !f_26135_.m_6779_(t) || f_26135_.m_7307_(t)) return false;
        double range = m_7623_();
        // Vanilla keeps an unseen target for a grace period before letting go; here one tick
        // without line of sight ends the goal.
        return f_26135_.m_20280_(t) <= range * range && (!mustSee || f_26135_.m_21574_().m_148306_(t));
    }

    protected double m_7623_() { return f_26135_.m_21133_(Attributes.f_22277_); }

    protected TargetingConditions conditions() {
        TargetingConditions c = TargetingConditions.m_148352_().m_26883_(m_7623_());
        return mustSee ? c : c.m_148355_();
    }

    public void m_8041_() { f_26135_.m_6710_(null); }
}

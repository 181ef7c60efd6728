// Stand-in for Minecraft's HurtByTargetGoal: targets whatever last hurt the mob, unless it is of an ignored class.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class HurtByTargetGoal extends TargetGoal {
    private final Class<?>[] ignored;
    private int seenTimestamp;

    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) {
        super(mob, true);
        this.ignored = ignored;
    }

    public boolean m_8036_() {
        LivingEntity attacker = f_26135_.m_21188_();
        if (attacker == null || f_26135_.m_21213_() == seenTimestamp) return false;
        for (Class<?> c : ignored) if (c.isInstance(attacker)) return false;
        return conditions().m_148355_().m_26885_(f_26135_, attacker);
    }

    /**
     * Vanilla can also alert nearby mobs of the same type at this point; this stub has no such
     * option.
     */
    public void m_8056_() {
        f_26135_.m_6710_(f_26135_.m_21188_());
        seenTimestamp = f_26135_.m_21213_();
    }
}

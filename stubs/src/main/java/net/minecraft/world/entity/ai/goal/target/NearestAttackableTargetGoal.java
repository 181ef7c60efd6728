// Stand-in for Minecraft's NearestAttackableTargetGoal: every few ticks picks the nearest living entity of a class that passes the conditions.
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    protected final Class<T> targetType;
    protected final int randomInterval;
    @Nullable protected LivingEntity f_26050_;
    @Nullable private final Predicate<LivingEntity> selector;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        this(mob, targetType, 10, mustSee, false, null);
    }

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, int interval, boolean mustSee, boolean mustReach, @Nullable Predicate<LivingEntity> selector) {
        super(mob, mustSee, mustReach);
        this.targetType = targetType;
        this.randomInterval = interval;
        this.selector = selector;
    }

    public boolean m_8036_() {
        if (randomInterval > 0 && f_26135_.m_217043_().m_188503_(randomInterval) != 0) return false;
        m_26073_();
        return f_26050_ != null;
    }

    protected void m_26073_() {
        double range = m_7623_();
        f_26050_ = f_26135_.m_9236_().m_6443_(targetType, f_26135_.m_20191_().m_82377_(range, 4, range),
                        e -> conditions().m_26888_(selector).m_26885_(f_26135_, e))
                .stream().min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
    }

    public void m_8056_() { f_26135_.m_6710_(f_26050_); }
}

// Stand-in for Minecraft's LookAtPlayerGoal: now and then looks at the nearest entity of a class within range for a while.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;

public class LookAtPlayerGoal extends Goal {
    protected final Mob f_25512_;
    @Nullable protected Entity f_25513_;
    protected final float f_25514_;
    protected final Class<? extends LivingEntity> f_25519_;
    private final float probability;
    private int lookTime;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance) { this(mob, type, distance, 0.02F); }
    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float distance, float probability) {
        f_25512_ = mob; f_25519_ = type; f_25514_ = distance; this.probability = probability;
        m_7021_(EnumSet.of(Flag.LOOK));
    }
    public boolean m_8036_() {
        if (f_25512_.m_217043_().m_188501_() >= probability) return false;
        if (f_25512_.m_5448_() != null) f_25513_ = f_25512_.m_5448_();
        else if (f_25519_ == Player.class) f_25513_ = f_25512_.m_9236_().m_45930_(f_25512_, f_25514_);
        else {
            f_25513_ = null;
            double best = Double.MAX_VALUE;
            // This search applies no targeting conditions, so entities in the box count even when
            // out of sight. Vanilla filters candidates through non-combat targeting conditions
            // with this range.
            for (LivingEntity e : f_25512_.m_9236_().m_6443_(f_25519_, f_25512_.m_20191_().m_82377_(f_25514_, 3, f_25514_), e -> e != f_25512_)) {
                double d = e.m_20280_(f_25512_);
                if (d < best) { best = d; f_25513_ = e; }
            }
        }
        return f_25513_ != null;
    }
    public boolean m_8045_() { return f_25513_ != null && f_25513_.m_6084_() && f_25512_.m_20280_(f_25513_) <= f_25514_ * f_25514_ && lookTime > 0; }
    public void m_8056_() { lookTime = 40 + f_25512_.m_217043_().m_188503_(40); }
    public void m_8041_() { f_25513_ = null; }
    public void m_8037_() {
        if (f_25513_ != null && f_25513_.m_6084_()) { f_25512_.m_21563_().m_24946_(f_25513_.m_20185_(), f_25513_.m_20188_(), f_25513_.m_20189_()); lookTime--; }
    }
}

// Stand-in for Minecraft's PathNavigation: holds a straight-line destination (a point or an entity) and feeds it to the move control until reached.
package net.minecraft.world.entity.ai.navigation;

import javax.annotation.Nullable;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class PathNavigation {
    protected final Mob f_26494_;
    protected final Level f_26495_;
    @Nullable private Vec3 target;
    @Nullable private Entity targetEntity;
    protected double f_26497_;

    public PathNavigation(Mob mob, Level level) { f_26494_ = mob; f_26495_ = level; }
    public boolean m_26519_(double x, double y, double z, double speed) {
        target = new Vec3(x, y, z); targetEntity = null; f_26497_ = speed;
        return true;
    }
    public boolean m_5624_(Entity e, double speed) {
        if (e == null || e.m_9236_() != f_26495_) return false;
        target = e.m_20182_(); targetEntity = e; f_26497_ = speed;
        return true;
    }
    public boolean m_26571_() { return target == null; }
    public void m_26573_() { target = null; targetEntity = null; }
    /**
     * No path is computed: each tick the mob is steered straight at the point, so walls and drops
     * are not avoided, unlike vanilla's path finding.
     */
    public void m_7638_() {
        if (target == null) return;
        if (targetEntity != null) {
            if (!targetEntity.m_6084_()) { m_26573_(); return; }
            target = targetEntity.m_20182_();
        }
        if (reached(target)) { m_26573_(); return; }
        f_26494_.m_21566_().m_6849_(target.f_82479_, target.f_82480_, target.f_82481_, f_26497_);
    }
    protected boolean reached(Vec3 t) {
        double reach = Math.max(0.5, f_26494_.m_20205_() * 0.5);
        if (targetEntity != null) reach += targetEntity.m_20205_() * 0.5 + 0.5;
        return f_26494_.m_20238_(t) <= reach * reach;
    }
    public void m_7008_(boolean v) {}
}

// Stand-in for Minecraft's MeleeAttackGoal: walks to the target and hits it when in reach, every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob f_25540_;
    private final double speed;
    private final boolean followUnseen;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
        f_25540_ = mob; this.speed = speed; this.followUnseen = followUnseen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }
    /**
     * Vanilla also needs a path to the target or the target in reach before starting, and marks
     * the mob aggressive while the goal runs; this stub does neither.
     */
    public boolean m_8036_() { LivingEntity t = f_25540_.m_5448_(); return t != null && t.m_6084_(); }
    public boolean m_8045_() {
        LivingEntity t = f_25540_.m_5448_();
        return t != null && t.m_6084_() && (followUnseen || !f_25540_.m_21573_().m_26571_());
    }
    public void m_8056_() { f_25540_.m_21573_().m_5624_(f_25540_.m_5448_(), speed); cooldown = 0; }
    public void m_8041_() { f_25540_.m_21573_().m_26573_(); }
    public void m_8037_() {
        LivingEntity t = f_25540_.m_5448_();
        if (t == null) return;
        f_25540_.m_21563_().m_24960_(t, 30F, 30F);
        f_25540_.m_21573_().m_5624_(t, speed);
        cooldown = Math.max(cooldown - 1, 0);
        if (cooldown <= 0 && f_25540_.m_20280_(t) <= m_6639_(t)) {
            cooldown = 20;
            f_25540_.m_6674_(InteractionHand.MAIN_HAND);
            f_25540_.m_7327_(t);
        }
    }
    protected double m_6639_(LivingEntity t) { return f_25540_.m_20205_() * 2F * f_25540_.m_20205_() * 2F + t.m_20205_(); }
}

// Stand-in for Minecraft's LookControl: turns the mob's head (and pitch) toward a wanted point at limited speed.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/**
 * When the two-tick countdown ends, vanilla eases the head back toward the body; here nothing
 * happens.
 */
public class LookControl {
    protected final Mob f_24937_;
    protected float f_24938_, f_24939_;
    protected int f_186068_;
    protected double f_24941_, f_24942_, f_24943_;

    public LookControl(Mob mob) { f_24937_ = mob; }
    public void m_24960_(Entity e, float yMax, float xMax) { m_24950_(e.m_20185_(), e.m_20188_(), e.m_20189_(), yMax, xMax); }
    /**
     * Vanilla takes these limits from the mob's head turn speed and maximum pitch; here they are
     * fixed at 10 and 40.
     */
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10F, 40F); }
    public void m_24950_(double x, double y, double z, float yMax, float xMax) {
        f_24941_ = x; f_24942_ = y; f_24943_ = z; f_24938_ = yMax; f_24939_ = xMax; f_186068_ = 2;
    }
    public void m_8128_() {
        if (m_8106_()) f_24937_.m_146926_(0F);
        if (f_186068_ > 0) {
            f_186068_--;
            double dx = f_24941_ - f_24937_.m_20185_(), dy = f_24942_ - f_24937_.m_20188_(), dz = f_24943_ - f_24937_.m_20189_();
            double h = Math.sqrt(dx * dx + dz * dz);
            if (Math.abs(dz) > 1e-5 || Math.abs(dx) > 1e-5) f_24937_.m_5616_(m_24956_(f_24937_.m_6080_(), (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F, f_24938_));
            f_24937_.m_146926_(m_24956_(f_24937_.m_146909_(), (float) -(Math.atan2(dy, h) * 180 / Math.PI), f_24939_));
        }
    }
    protected boolean m_8106_() { return true; }
    protected float m_24956_(float from, float to, float maxDelta) { return Mth.m_14148_(from, to, maxDelta); }
}

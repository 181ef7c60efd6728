// Stand-in for Minecraft's MoveControl: moves the mob straight toward the wanted position at MOVEMENT_SPEED x speed modifier per tick.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_, f_24978_;
    protected Operation f_24981_ = Operation.WAIT;

    public MoveControl(Mob mob) { f_24974_ = mob; }
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x; f_24976_ = y; f_24977_ = z; f_24978_ = speed;
        if (f_24981_ != Operation.JUMPING) f_24981_ = Operation.MOVE_TO;
    }
    /**
     * Vanilla only sets the mob's forward speed and lets physics move it, jumping up steps; this
     * stub sets the position directly, vertical part included, with no collision or gravity.
     */
    public void m_8126_() {
        if (f_24981_ != Operation.MOVE_TO) return;
        f_24981_ = Operation.WAIT;
        double dx = f_24975_ - f_24974_.m_20185_(), dy = f_24976_ - f_24974_.m_20186_(), dz = f_24977_ - f_24974_.m_20189_();
        double dist = Math.sqrt(dx * dx + dy * dy + dz * dz);
        if (dist < 1.0E-4) return;
        if (dx * dx + dz * dz > 1.0E-7) {
            float yaw = (float) (Math.atan2(dz, dx) * 180 / Math.PI) - 90F;
            f_24974_.m_146922_(m_24991_(f_24974_.m_146908_(), yaw, 90F));
        }
        double step = Math.min(dist, f_24978_ * f_24974_.m_21133_(Attributes.f_22279_)) / dist;
        f_24974_.m_6034_(f_24974_.m_20185_() + dx * step, f_24974_.m_20186_() + dy * step, f_24974_.m_20189_() + dz * step);
    }
    protected float m_24991_(float from, float to, float max) { return Mth.m_14148_(from, to, max); }
    public enum Operation { WAIT, MOVE_TO, JUMPING }
}

// Stand-in for Minecraft's TargetingConditions: range, selector, line-of-sight and attackability tests for choosing targets.
package net.minecraft.world.entity.ai.targeting;

import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class TargetingConditions {
    private final boolean combat;
    private double range = -1;
    private boolean checkLineOfSight = true, testInvisible = true;
    @Nullable private Predicate<LivingEntity> selector;

    private TargetingConditions(boolean combat) { this.combat = combat; }
    public static TargetingConditions m_148352_() { return new TargetingConditions(true); }
    public TargetingConditions m_26883_(double r) { range = r; return this; }
    public TargetingConditions m_148355_() { checkLineOfSight = false; return this; }
    public TargetingConditions m_26888_(@Nullable Predicate<LivingEntity> p) { selector = p; return this; }
    public boolean m_26885_(@Nullable LivingEntity attacker, LivingEntity target) {
        if (attacker == target) return false;
        if (!target.m_142065_()) return false;
        if (selector != null && !selector.test(target)) return false;
        // Vanilla also fails combat checks on Peaceful difficulty; this stub does not.
        if (attacker == null) return !combat || target.m_142066_();
        if (combat && (!attacker.m_6779_(target) || attacker.m_7307_(target))) return false;
        if (range > 0) {
            // Vanilla scales the range by the target's visibility as seen by the attacker and
            // never lets it drop below 2 blocks. Here only invisibility cuts it to 70%, so a range
            // of 10 becomes 7.
            double r = range * (testInvisible && target.m_20145_() ? 0.7 : 1);
            if (attacker.m_20275_(target.m_20185_(), target.m_20186_(), target.m_20189_()) > r * r) return false;
        }
        return !checkLineOfSight || !(attacker instanceof Mob m) || m.m_21574_().m_148306_(target);
    }
}

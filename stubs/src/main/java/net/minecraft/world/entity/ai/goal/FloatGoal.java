// Stand-in for Minecraft's FloatGoal: while in water the mob rises.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class FloatGoal extends Goal {
    private final Mob mob;
    public FloatGoal(Mob mob) { this.mob = mob; m_7021_(EnumSet.of(Flag.JUMP)); }
    /**
     * Minecraft also floats in lava.
     */
    public boolean m_8036_() { return mob.m_20069_(); }
    public void m_8037_() { mob.m_20256_(mob.m_20184_().m_82549_(new Vec3(0, 0.04, 0))); }
}

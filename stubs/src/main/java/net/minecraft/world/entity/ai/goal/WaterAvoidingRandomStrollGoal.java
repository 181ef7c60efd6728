// Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: a random stroll that never picks a spot in water.
package net.minecraft.world.entity.ai.goal;

import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.phys.Vec3;

public class WaterAvoidingRandomStrollGoal extends RandomStrollGoal {
    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) { super(mob, speed); }
    @Nullable protected Vec3 m_7037_() {
        Vec3 p = super.m_7037_();
        return p == null || f_25725_.m_9236_().m_8055_(BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_)).m_60734_() instanceof LiquidBlock ? null : p;
    }
}

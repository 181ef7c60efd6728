// Stand-in for Iron's Spells' Utils: the heal check and a stepping block raycast.
package io.redspace.ironsspellbooks.api.util;

import net.minecraft.core.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.*;

public final class Utils {
  public static boolean shouldHealEntity(LivingEntity healer, LivingEntity target) {
    if (target == null || !target.m_6084_() || target.m_21223_() >= target.m_21233_()) return false;
    return !(healer instanceof Mob mob && mob.m_5448_() == target);
  }
  public static BlockHitResult raycastForBlock(Level level, Vec3 start, Vec3 end, ClipContext.Fluid fluid) {
    Vec3 d = end.m_82546_(start);
    Direction face = Direction.m_122372_(d.f_82479_, d.f_82480_, d.f_82481_).m_122424_();
    // Samples the ray about every 0.05 blocks, where Iron's Spells calls the level's clip with
    // collider shapes.
    int steps = Math.max(1, (int) Math.ceil(Math.sqrt(d.m_82556_()) / 0.05));
    for (int i = 0; i <= steps; i++) {
      Vec3 p = start.m_82549_(d.m_82490_((double) i / steps));
      BlockPos pos = BlockPos.m_274561_(p.f_82479_, p.f_82480_, p.f_82481_);
      BlockState state = level.m_8055_(pos);
      if (!state.m_60812_(level, pos).m_83281_() || fluid == ClipContext.Fluid.ANY && state.m_60734_() instanceof LiquidBlock)
        return new BlockHitResult(p, face, pos, false);
    }
    return BlockHitResult.m_82426_(end, face, BlockPos.m_274561_(end.f_82479_, end.f_82480_, end.f_82481_));
  }
}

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
    double dx = end.f_82479_ - start.f_82479_, dy = end.f_82480_ - start.f_82480_, dz = end.f_82481_ - start.f_82481_;
    int steps = Math.max(1, (int) Math.ceil(Math.sqrt(dx * dx + dy * dy + dz * dz) / 0.05));
    Direction face = Math.abs(dy) >= Math.abs(dx) && Math.abs(dy) >= Math.abs(dz) ? (dy < 0 ? Direction.UP : Direction.DOWN)
        : Math.abs(dx) >= Math.abs(dz) ? (dx < 0 ? Direction.EAST : Direction.WEST) : (dz < 0 ? Direction.SOUTH : Direction.NORTH);
    for (int i = 0; i <= steps; i++) {
      double t = (double) i / steps;
      Vec3 p = new Vec3(start.f_82479_ + dx * t, start.f_82480_ + dy * t, start.f_82481_ + dz * t);
      BlockPos pos = blockAt(p);
      BlockState state = level.m_8055_(pos);
      if (!state.m_60812_(level, pos).m_83281_() || fluid == ClipContext.Fluid.ANY && state.m_60734_() instanceof LiquidBlock)
        return new BlockHitResult(p, face, pos, false);
    }
    return BlockHitResult.m_82426_(end, face, blockAt(end));
  }
  private static BlockPos blockAt(Vec3 p) { return new BlockPos((int) Math.floor(p.f_82479_), (int) Math.floor(p.f_82480_), (int) Math.floor(p.f_82481_)); }
}

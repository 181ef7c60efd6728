// Stand-in for Goety's BlockFinder: picks a free spot (passable block and the one above) near a position for a summon.
package com.Polarice3.Goety.utils;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class BlockFinder {
    static boolean free(Level level, BlockPos pos) {
        return level.m_8055_(pos).m_60812_(level, pos).m_83281_() && level.m_8055_(pos.m_7918_(0, 1, 0)).m_60812_(level, pos.m_7918_(0, 1, 0)).m_83281_();
    }

    public static BlockPos SummonRadius(BlockPos pos, Entity summon, Level level) {
        RandomSource random = level.f_46441_;
        for (int i = 0; i < 16; i++) {
            BlockPos p = pos.m_7918_(random.m_188503_(5) - 2, 0, random.m_188503_(5) - 2);
            if (!p.equals(pos) && free(level, p)) return p;
        }
        return pos;
    }

    public static BlockPos SummonWaterRadius(LivingEntity caster, Level level) {
        return SummonRadius(caster.m_20183_(), caster, level);
    }
}

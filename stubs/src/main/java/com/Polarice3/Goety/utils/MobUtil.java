// Stand-in for Goety's MobUtil: owned-target checks, ground snapping and the timed summon lifespan.
package com.Polarice3.Goety.utils;

import com.Polarice3.Goety.api.entities.IOwned;
import com.Polarice3.Goety.config.MobsConfig;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.Level;

public class MobUtil {
    public static boolean isOwnedTargetable(Entity servant, LivingEntity target) {
        if (target == null || !target.m_6084_() || target == servant) return false;
        LivingEntity owner = servant instanceof IOwned o ? o.getMasterOwner() : null;
        if (owner == null) return target instanceof Enemy;
        if (target == owner || target instanceof IOwned t && t.getMasterOwner() == owner) return false;
        return target instanceof Enemy || target instanceof IOwned t && t.isHostile() || owner.m_21188_() == target
                || owner instanceof Mob m && m.m_5448_() == target;
    }

    public static void moveDownToGround(Entity entity) {
        BlockPos pos = entity.m_20183_();
        Level level = entity.m_9236_();
        for (int i = 1; i <= 8; i++) {
            BlockPos below = pos.m_7918_(0, -i, 0);
            if (!level.m_8055_(below).m_60812_(level, below).m_83281_()) {
                entity.m_6034_(entity.m_20185_(), below.m_123342_() + 1, entity.m_20189_());
                return;
            }
        }
    }

    public static int getSummonLifespan(Level level) {
        return MobsConfig.SummonLifespan.get();
    }
}

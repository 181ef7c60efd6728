// Stand-in for Goety's RitualRequirements: whether a player may have one more servant of a type (its own summon limit).
package com.Polarice3.Goety.common.ritual;

import com.Polarice3.Goety.api.entities.IOwned;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RitualRequirements {
    public static boolean canSummon(Level level, Player player, EntityType<?> type) {
        Entity sample = type.m_20615_(level);
        if (!(sample instanceof IOwned owned)) return true;
        int limit = owned.getSummonLimit(player);
        int count = level.m_6249_(null, player.m_20191_().m_82400_(30000000.0),
                e -> e instanceof IOwned o && o.getTrueOwner() == player && owned.summonPredicate().test(e)).size();
        return count < limit;
    }
}

// Stand-in for Goety's MiscCapHelper: an entity's no-heal time, kept in its persistent data and counted down each living tick.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MiscCapHelper {
    private static final String KEY = "GoetyNoHealTime";

    public static int getNoHealTime(LivingEntity entity) { return entity.getPersistentData().m_128451_(KEY); }

    public static void setNoHealTime(LivingEntity entity, int ticks) { entity.getPersistentData().m_128405_(KEY, ticks); }

    @SubscribeEvent
    public static void tick(LivingEvent.LivingTickEvent event) {
        LivingEntity e = event.getEntity();
        if (!e.m_9236_().f_46443_ && getNoHealTime(e) > 0) setNoHealTime(e, getNoHealTime(e) - 1);
    }
}

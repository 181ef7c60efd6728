// Stand-in for Goety's RobeEvents: each living tick, a player wearing the necro cape gains a soul every second (the mod's mixin cancels this).
package com.Polarice3.Goety.common.events;

import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.SEHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class RobeEvents {
    @SubscribeEvent
    public static void LivingEffects(LivingEvent.LivingTickEvent event) {
        if (event.getEntity() instanceof Player player && !player.m_9236_().f_46443_
                && player.f_19797_ % 20 == 0 && CuriosFinder.hasNecroCape(player)) SEHelper.increaseSESouls(player, 1);
    }
}

// Stand-in for Goety's ServantUtil: an owner's servant regains a little health, then waits a second before the next heal.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class ServantUtil {
    public static void healServant(Player owner, LivingEntity servant) {
        if (servant.m_6084_() && servant.m_21223_() < servant.m_21233_()) {
            servant.m_5634_(1.0F);
            MiscCapHelper.setNoHealTime(servant, 20);
        }
    }
}

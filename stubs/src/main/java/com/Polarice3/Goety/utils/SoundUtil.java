// Stand-in for Goety's SoundUtil: summon sounds are not simulated (no-op).
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;

public class SoundUtil {
    public static void playNecromancerSummon(LivingEntity caster) {}
}

// Stand-in for Goety's CuriosFinder: worn curios are ids kept in the entity's persistent data (set with setWorn).
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.LivingEntity;

public class CuriosFinder {
    private static final String KEY = "GoetyCurios";

    public static void setWorn(LivingEntity entity, String curio, boolean worn) {
        entity.getPersistentData().m_128365_(KEY, entity.getPersistentData().m_128469_(KEY));
        entity.getPersistentData().m_128469_(KEY).m_128379_(curio, worn);
    }

    private static boolean has(LivingEntity entity, String curio) { return entity.getPersistentData().m_128469_(KEY).m_128471_(curio); }

    public static boolean hasNamelessCrown(LivingEntity e) { return has(e, "nameless_crown"); }

    public static boolean hasNecroCrown(LivingEntity e) { return has(e, "necro_crown"); }

    public static boolean hasNamelessCape(LivingEntity e) { return has(e, "nameless_cape"); }

    public static boolean hasNecroCape(LivingEntity e) { return has(e, "necro_cape"); }

    public static boolean hasNetherCrown(LivingEntity e) { return has(e, "nether_crown"); }

    public static boolean hasNetherRobe(LivingEntity e) { return has(e, "nether_robe"); }

    public static boolean hasUnholyHat(LivingEntity e) { return has(e, "unholy_hat"); }

    public static boolean hasUnholyRobe(LivingEntity e) { return has(e, "unholy_robe"); }
}

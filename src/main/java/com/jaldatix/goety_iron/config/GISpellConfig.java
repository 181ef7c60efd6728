/*
 * Defines one flat section of six integer settings, a cast time, soul cost and cooldown for a
 * necromancer focus and for a fiery focus. They are built into a spec in a static initializer on
 * this class's own builder.
 */
package com.jaldatix.goety_iron.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class GISpellConfig {

    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec SPEC;

    // 死灵法师专注配置
    public static final ForgeConfigSpec.ConfigValue<Integer> NecromancerFocusCastTime;
    public static final ForgeConfigSpec.ConfigValue<Integer> NecromancerFocusSoulsCost;
    public static final ForgeConfigSpec.ConfigValue<Integer> NecromancerFocusCooldown;

    // 炎术士专注配置
    public static final ForgeConfigSpec.ConfigValue<Integer> FieryFocusCastTime;
    public static final ForgeConfigSpec.ConfigValue<Integer> FieryFocusSoulsCost;
    public static final ForgeConfigSpec.ConfigValue<Integer> FieryFocusCooldown;

    static {
        BUILDER.push("Goety Iron Spell Config");

        // 死灵法师专注配置
        NecromancerFocusCastTime = BUILDER.define("necromancerFocusCastTime", 10);
        NecromancerFocusSoulsCost = BUILDER.define("necromancerFocusSoulsCost", 48);
        NecromancerFocusCooldown = BUILDER.define("necromancerFocusCooldown", 60);

        // 炎术士专注配置
        FieryFocusCastTime = BUILDER.define("fieryFocusCastTime", 9);
        FieryFocusSoulsCost = BUILDER.define("fieryFocusSoulsCost", 48);
        FieryFocusCooldown = BUILDER.define("fieryFocusCooldown", 60);

        BUILDER.pop();
        // Built after the single pop, so the section is closed when the spec is made.
        SPEC = BUILDER.build();
    }

    public static void loadConfig(ForgeConfigSpec spec, String path) {
    }
}

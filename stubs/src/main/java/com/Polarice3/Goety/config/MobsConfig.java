// Stand-in for Goety's MobsConfig: the mob options the mod reads, in the goety-mobs.toml spec.
package com.Polarice3.Goety.config;

import net.minecraftforge.common.ForgeConfigSpec;

public class MobsConfig {
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    public static final ForgeConfigSpec.ConfigValue<Boolean> CompatMinionHeal = BUILDER.comment("Owned entities of other mods heal like servants").define("compatMinionHeal", true);
    public static final ForgeConfigSpec.ConfigValue<Integer> SummonLifespan = BUILDER.comment("Life of a timed summon per duration point, in ticks").defineInRange("summonLifespan", 1200, 20, 72000);
    public static final ForgeConfigSpec SPEC = BUILDER.build();
}

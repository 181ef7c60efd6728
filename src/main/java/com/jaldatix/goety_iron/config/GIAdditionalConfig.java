/*
 * Builds one Forge config spec holding servant core-drop toggles, per-servant summon limits, a
 * list of spell ids servants may not learn, and the soul-energy-for-mana settings. Every value is
 * defined in a static initializer on one shared builder. Each push opens a named section and each
 * pop closes it. SPEC is built only after every value has been defined, so each public ConfigValue
 * field is already assigned once the class has loaded.
 */
package com.jaldatix.goety_iron.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class GIAdditionalConfig {
    /**
     * The whole static block uses this builder, and each definition lands in whichever section is
     * currently pushed, so the order of push, define and pop calls decides each key's path in the
     * file.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned once, at the end of the static block, after all four sections have been closed.
     */
    public static final ForgeConfigSpec SPEC;

    // Servant core drop configuration options
    public static final ForgeConfigSpec.ConfigValue<Boolean> DeadKingDropCrimsonCore;
    public static final ForgeConfigSpec.ConfigValue<Boolean> ArchevokerDropCore;
    public static final ForgeConfigSpec.ConfigValue<Boolean> PyromancerDropCore;
    public static final ForgeConfigSpec.ConfigValue<Boolean> CryomancerDropCore;
    public static final ForgeConfigSpec.ConfigValue<Boolean> PriestDropCore;
    public static final ForgeConfigSpec.ConfigValue<Boolean> AlchemistDropCore;

    // Priest servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> PriestServantLimit;

    // Cryomancer servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> CryomancerServantLimit;

    // Pyromancer servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> PyromancerServantLimit;

    // Archevoker servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> ArchevokerServantLimit;

    // Dead king servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> DeadKingServantLimit;

    // Necromancer servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> NecromancerServantLimit;

    // Ancient Knight servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> AncientKnightServantLimit;

    // Alchemist servant limit configuration
    public static final ForgeConfigSpec.ConfigValue<Integer> AlchemistServantLimit;

    // Banned learned spells configuration
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BannedLearnedSpells;

    // Soul Energy for Mana configuration
    public static final ForgeConfigSpec.ConfigValue<Boolean> EnableSoulEnergyForMana;
    public static final ForgeConfigSpec.ConfigValue<Integer> SoulEnergyMultiplier;

    static {
        // This is the outermost section, and the six drop toggles are defined directly in it
        // before any subsection is opened, so the first key's path is, for example, Goety Iron
        // Additional Config.deadKingDropCrimsonCore.
        BUILDER.push("Goety Iron Additional Config");

        // Servant core drop configuration options
        DeadKingDropCrimsonCore = BUILDER
                .comment("Whether Dead King Servant drops Crimson Core on death (default: true)")
                .define("deadKingDropCrimsonCore", true);
        ArchevokerDropCore = BUILDER
                .comment("Whether Archevoker Servant drops Archevoker Core on death (default: true)")
                .define("archevokerDropCore", true);
        PyromancerDropCore = BUILDER
                .comment("Whether Pyromancer Servant drops Pyromancer Core on death (default: true)")
                .define("pyromancerDropCore", true);
        CryomancerDropCore = BUILDER
                .comment("Whether Cryomancer Servant drops Cryomancer Core on death (default: true)")
                .define("cryomancerDropCore", true);
        PriestDropCore = BUILDER
                .comment("Whether Priest Servant drops Priest Core on death (default: true)")
                .define("priestDropCore", true);
        AlchemistDropCore = BUILDER
                .comment("Whether Alchemist Servant drops Alchemist Core on death (default: true)")
                .define("alchemistDropCore", true);

        // Servant limit configuration options
        BUILDER.push("Servant Limit Configuration");

        // Every limit is bounded 1 to 9999, so a stored 0 or 10000 fails the range check and no
        // valid setting can allow zero servants of a type. Path example: Goety Iron Additional
        // Config.Servant Limit Configuration.priestServantLimit.
        PriestServantLimit = BUILDER
                .comment("Maximum number of Priest Servants a player can have (default: 4)")
                .defineInRange("priestServantLimit", 4, 1, 9999);

        CryomancerServantLimit = BUILDER
                .comment("Maximum number of Cryomancer Servants a player can have (default: 4)")
                .defineInRange("cryomancerServantLimit", 4, 1, 9999);

        PyromancerServantLimit = BUILDER
                .comment("Maximum number of Pyromancer Servants a player can have (default: 4)")
                .defineInRange("pyromancerServantLimit", 4, 1, 9999);

        ArchevokerServantLimit = BUILDER
                .comment("Maximum number of Archevoker Servants a player can have (default: 4)")
                .defineInRange("archevokerServantLimit", 4, 1, 9999);

        // Dead King has the lowest default (2) and Necromancer the highest (8), but every limit
        // shares the same 1 to 9999 bounds.
        DeadKingServantLimit = BUILDER
                .comment("Maximum number of Dead King Servants a player can have (default: 2)")
                .defineInRange("deadKingServantLimit", 2, 1, 9999);

        NecromancerServantLimit = BUILDER
                .comment("Maximum number of Necromancer Servants a player can have (default: 8)")
                .defineInRange("necromancerServantLimit", 8, 1, 9999);

        AncientKnightServantLimit = BUILDER
                .comment("Maximum number of Ancient Knight Servants a player can have (default: 6)")
                .defineInRange("ancientKnightServantLimit", 6, 1, 9999);

        AlchemistServantLimit = BUILDER
                .comment("Maximum number of Alchemist Servants a player can have (default: 4)")
                .defineInRange("alchemistServantLimit", 4, 1, 9999);

        // Closes only the limit subsection; the outer section stays open for the two subsections
        // that follow.
        BUILDER.pop();

        // Banned learned spells configuration options
        BUILDER.push("Banned Learned Spells Configuration");

        // The element validator checks only that each entry is a String, not that it names a real
        // spell, so a misspelled id is accepted without error.
        BannedLearnedSpells = BUILDER
                .comment("List of spells that servants are not allowed to learn (default: portal, spectral_hammer, summon_ender_chest, recall)")
                .defineList("bannedLearnedSpells",
                        List.of("portal", "spectral_hammer", "summon_ender_chest", "recall"),
                        obj -> obj instanceof String);

        BUILDER.pop();

        // Soul Energy for Mana configuration options
        BUILDER.push("Soul Energy for Mana Configuration");

        // A plain boolean toggle, default false, kept in its own subsection together with the
        // multiplier below.
        EnableSoulEnergyForMana = BUILDER
                .comment("Whether to allow players to consume soul energy to make up for insufficient mana when casting spells (default: false)")
                .define("enableSoulEnergyForMana", false);

        // Bounded 1 to 100 with default 2, so the stored value can never be zero or negative.
        SoulEnergyMultiplier = BUILDER
                .comment("The multiplier for converting soul energy to mana (default: 2)")
                .defineInRange("soulEnergyMultiplier", 2, 1, 100);

        BUILDER.pop();

        // Closes the outer section; pushes and pops must balance, four of each here, before build
        // is called.
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    public static void loadConfig(ForgeConfigSpec spec, String path) {
    }
}

/*
 * Tests the firebolt cast check when Goety soul energy may pay for missing mana, a feature
 * switched in the GIAdditionalConfig file. configure edits that file's text on disk and reloads it
 * through TestWorld.host(). restore runs after each test and puts back the feature-off line and a
 * multiplier of 2, so each test starts from those values. firebolt sets the player's mana and soul
 * count before it calls canBeCastedBy, and the assertions then read both values back.
 */
package com.jaldatix.goety_iron.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.utils.SEHelper;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.config.GIAdditionalConfig;
import io.redspace.ironsspellbooks.api.magic.MagicData;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.api.spells.CastResult;
import io.redspace.ironsspellbooks.api.spells.CastSource;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AbstractSpellMixinTest {
    /**
     * These are the exact default lines in the file, since configure matches text literally,
     * spacing included.
     */
    private static final String OFF = "enableSoulEnergyForMana = false", MULTIPLIER = "soulEnergyMultiplier = 2";
    /** Iron's mana error as the English language file resolves it. */
    private static final String MANA_ERROR = "Too little mana to cast spell.irons_spellbooks.firebolt";

    /**
     * Picks the config file whose spec is GIAdditionalConfig.SPEC, throwing if there is none. It
     * replaces every occurrence of from and reloads; if from is absent, the file is written back
     * unchanged.
     */
    private static void configure(String from, String to) throws Exception {
        Path file = TestWorld.host().configFiles().entrySet().stream()
                .filter(e -> e.getKey().getSpec() == GIAdditionalConfig.SPEC).findFirst().orElseThrow().getValue();
        Files.writeString(file, Files.readString(file).replace(from, to));
        TestWorld.host().reloadConfigs();
    }

    @AfterEach
    void restore() throws Exception {
        // Each line is only rewritten if a test changed it; a value already at its default gives
        // no match and no change.
        configure("enableSoulEnergyForMana = true", OFF);
        configure("soulEnergyMultiplier = 3", MULTIPLIER);
    }

    /** A firebolt (15 mana at level 1) by a player with the given mana and souls. */
    private static CastResult firebolt(ServerPlayer player, float mana, int souls, CastSource source) {
        MagicData.getPlayerMagicData(player).setMana(mana);
        // Removes all current souls first, so the count afterwards is exactly souls.
        SEHelper.decreaseSESouls(player, SEHelper.getSESouls(player));
        SEHelper.increaseSESouls(player, souls);
        AbstractSpell spell = SpellRegistry.FIREBOLT_SPELL.get();
        return spell.canBeCastedBy(1, source, MagicData.getPlayerMagicData(player), player);
    }

    @Test
    void soulEnergyPaysTheMissingMana() throws Exception {
        ServerPlayer player = TestWorld.player("mage", TestWorld.freshSpot());
        configure(OFF, "enableSoulEnergyForMana = true");
        // The firebolt needs 15 mana and the player has 10; the 5 missing at multiplier 2 cost 10
        // souls, leaving 90, while mana stays at 10.
        assertTrue(firebolt(player, 10, 100, CastSource.SPELLBOOK).isSuccess());
        assertEquals(90, SEHelper.getSESouls(player));
        assertEquals(10, MagicData.getPlayerMagicData(player).getMana());
    }

    @Test
    void manaErrorStandsWhenOffOrShortOfSouls() throws Exception {
        ServerPlayer player = TestWorld.player("mage", TestWorld.freshSpot());
        // With the feature off the cast fails with Iron's mana error, and the 100 souls are left
        // alone.
        CastResult off = firebolt(player, 10, 100, CastSource.SPELLBOOK);
        assertFalse(off.isSuccess());
        assertEquals(MANA_ERROR, off.message.getString());
        assertEquals(100, SEHelper.getSESouls(player));
        configure(OFF, "enableSoulEnergyForMana = true");
        configure(MULTIPLIER, "soulEnergyMultiplier = 3");
        // At multiplier 3 with 10.5 mana, 4.5 mana is missing. Since 14 souls fail and 15 succeed
        // and are all spent, the cost matches rounding the 4.5 up to 5 before multiplying by 3.
        CastResult shortOfSouls = firebolt(player, 10.5F, 14, CastSource.SPELLBOOK);
        assertFalse(shortOfSouls.isSuccess());
        assertEquals(MANA_ERROR, shortOfSouls.message.getString());
        assertEquals(14, SEHelper.getSESouls(player));
        assertTrue(firebolt(player, 10.5F, 15, CastSource.SPELLBOOK).isSuccess());
        assertEquals(0, SEHelper.getSESouls(player));
        // A scroll cast with no mana still succeeds and keeps all 7 souls, so scrolls take nothing
        // from soul energy.
        assertTrue(firebolt(player, 0, 7, CastSource.SCROLL).isSuccess());
        assertEquals(7, SEHelper.getSESouls(player));
    }
}

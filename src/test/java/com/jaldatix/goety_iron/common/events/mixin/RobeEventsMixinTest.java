/*
 * Checks how owned necromancer servants regain health through the robe events. A servant starts
 * ten health short of full; with its owner in the level it regains one point on the first tick and
 * the next point only after twenty more ticks, and a worn necro cape leaves the owner's souls at
 * zero. With the owner outside the level, or with compatMinionHeal turned off in the mob config
 * file, no health comes back within 21 ticks.
 */
package com.jaldatix.goety_iron.common.events.mixin;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.config.MobsConfig;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.SEHelper;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import org.junit.jupiter.api.Test;

class RobeEventsMixinTest {
    /** A necromancer servant of the owner, 10 health short of full. */
    private static GIronNecromancer hurtServant(BlockPos ground, LivingEntity owner) {
        GIronNecromancer servant = TestWorld.spawn(GIEntityType.NECROMANCER_SERVANT.get(), ground);
        servant.setTrueOwner(owner);
        servant.m_21153_(servant.m_21233_() - 10);
        return servant;
    }

    private static float missing(LivingEntity e) {
        // Health still missing; a servant from hurtServant starts at 10 and each heal lowers this
        // by one.
        return e.m_21233_() - e.m_21223_();
    }

    @Test
    void ownedServantsHealEachSecondAndRobeEffectsNoLongerRun() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("owner", ground);
        CuriosFinder.setWorn(owner, "necro_cape", true);
        GIronNecromancer servant = hurtServant(ground, owner);
        TestWorld.host().tick(1);
        // One point comes back on the first tick, none over the next 19, and another on tick 21:
        // one heal per 20 ticks.
        assertEquals(9, missing(servant));
        TestWorld.host().tick(19);
        assertEquals(9, missing(servant));
        TestWorld.host().tick(1);
        assertEquals(8, missing(servant));
        TestWorld.host().tick(40);
        // Forty more ticks with the cape worn must leave the owner's soul count at zero.
        assertEquals(0, SEHelper.getSESouls(owner));
    }

    @Test
    void noHealingWithoutOwnerInLevelOrWithTheOptionOff() throws Exception {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("owner", ground);
        // The owner is built directly on the level under the name away rather than through
        // TestWorld.player, which is the case the test name calls an owner not in the level.
        GIronNecromancer absentOwner = hurtServant(ground, new ServerPlayer(TestWorld.level(), "away"));
        TestWorld.host().tick(21);
        assertEquals(10, missing(absentOwner));
        Path file = TestWorld.host().configFiles().entrySet().stream()
                .filter(e -> e.getKey().getSpec() == MobsConfig.SPEC).findFirst().orElseThrow().getValue();
        String text = Files.readString(file);
        // The replacement only works if the file holds this exact text; the finally block writes
        // the original back and reloads.
        Files.writeString(file, text.replace("compatMinionHeal = true", "compatMinionHeal = false"));
        TestWorld.host().reloadConfigs();
        try {
            GIronNecromancer optionOff = hurtServant(ground, owner);
            TestWorld.host().tick(21);
            assertEquals(10, missing(optionOff));
        } finally {
            Files.writeString(file, text);
            TestWorld.host().reloadConfigs();
        }
    }
}

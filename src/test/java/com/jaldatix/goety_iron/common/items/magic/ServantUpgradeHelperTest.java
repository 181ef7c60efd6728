/*
 * Checks how handing upgrade orbs to a summoned pyromancer raises its spell attributes and when it
 * refuses them. Each test takes a fresh spot and players from TestWorld and hatches the servant
 * from its spawn egg for one owner. It then passes orbs through SpellCastingSummonedTest.hand and
 * reads back the interaction result, the orb stack count and the servant's attribute values.
 */
package com.jaldatix.goety_iron.common.items.magic;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummonedTest;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.item.armor.UpgradeTypes;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class ServantUpgradeHelperTest {

    /**
     * Builds a stack of Iron's upgrade orb for one upgrade type, taken from
     * ItemRegistry.UPGRADE_ORBS, with the given count.
     */
    static ItemStack orbs(UpgradeTypes type, int count) {
        return new ItemStack(ItemRegistry.UPGRADE_ORBS.get(type).get(), count);
    }

    @Test
    void ownerUpgradesAServantWithOrbs() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("OrbGiver", ground);
        GIronPyromancer servant = SpellCastingSummonedTest.hatch(
                GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GIronPyromancer.class, owner, ground);
        ItemStack fire = orbs(UpgradeTypes.FIRE_SPELL_POWER, 5);
        // Each accepted hand-over takes one orb from the same stack, so two calls leave 5 - 2 = 3.
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, fire).m_19077_());
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, fire).m_19077_());
        assertEquals(3, fire.m_41613_());
        // Two fire orbs on a base of 1.0 give 1.10, so the test expects 0.05 per orb; the 1e-9
        // tolerance absorbs double rounding.
        assertEquals(1.10, servant.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
    }

    @Test
    void upgradesStopAtNineAndOnlyTheOwnersRealOrbsCount() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("OrbHoarder", ground);
        ServerPlayer stranger = TestWorld.player("OrbThief", ground);
        GIronPyromancer servant = SpellCastingSummonedTest.hatch(
                GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GIronPyromancer.class, owner, ground);

        ItemStack stolen = orbs(UpgradeTypes.FIRE_SPELL_POWER, 1);
        // The stranger does not own the servant, so this orb must stay in its stack, as the count
        // of 1 below checks.
        SpellCastingSummonedTest.hand(stranger, servant, stolen);
        ItemStack cooldown = orbs(UpgradeTypes.COOLDOWN, 1);
        // The owner's cooldown orb is also left unused and cooldown reduction stays at 1.0, so the
        // test expects this upgrade type to be refused.
        SpellCastingSummonedTest.hand(owner, servant, cooldown);
        assertEquals(1, stolen.m_41613_());
        assertEquals(1, cooldown.m_41613_());
        assertEquals(1.0, servant.m_21133_(AttributeRegistry.COOLDOWN_REDUCTION.get()), 1e-9);

        ItemStack fire = orbs(UpgradeTypes.FIRE_SPELL_POWER, 5);
        ItemStack ice = orbs(UpgradeTypes.ICE_SPELL_POWER, 5);
        for (int i = 0; i < 5; i++) {
            SpellCastingSummonedTest.hand(owner, servant, fire);
        }
        // In creative mode the four ice upgrades apply without using up the stack, so ice stays at
        // 5 while fire falls to 0.
        owner.setCreative(true);
        for (int i = 0; i < 4; i++) {
            SpellCastingSummonedTest.hand(owner, servant, ice);
        }
        // That makes 5 fire + 4 ice = 9 upgrades, giving 1 + 5 × 0.05 = 1.25 and 1 + 4 × 0.05 =
        // 1.20.
        assertEquals(0, fire.m_41613_());
        assertEquals(5, ice.m_41613_());
        assertEquals(1.25, servant.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
        assertEquals(1.20, servant.m_21133_(AttributeRegistry.ICE_SPELL_POWER.get()), 1e-9);

        owner.setCreative(false);
        // The old messages are cleared so that index 0 below is the refusal sent for this tenth
        // attempt.
        owner.messages.clear();
        // Back in survival, a tenth upgrade fails: no orb is used, ice power stays at 1.20 and the
        // owner gets the cap message.
        assertFalse(SpellCastingSummonedTest.hand(owner, servant, ice).m_19077_());
        assertEquals(5, ice.m_41613_());
        assertEquals(1.20, servant.m_21133_(AttributeRegistry.ICE_SPELL_POWER.get()), 1e-9);
        assertEquals("仆从已达到最大强化次数", owner.messages.get(0).getString());
    }
}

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
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, fire).m_19077_());
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, fire).m_19077_());
        assertEquals(3, fire.m_41613_());
        assertEquals(1.10, servant.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
    }
}

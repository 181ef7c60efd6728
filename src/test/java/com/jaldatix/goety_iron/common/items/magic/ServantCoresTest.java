/*
 * Tests the cores that owned servants drop when they die and the use of those cores to revive
 * them. prepared hatches an owned servant, names it Rex, teaches it a level-3 scroll, and adds one
 * fire spell power and one spell resistance upgrade; dieAndCollect then kills it and looks for its
 * core among nearby dropped items. The core's tag carries the owner, name, spells and upgrade
 * count, and using the core on the case's target entity replaces that target with a revived
 * servant holding the same data. The last test covers the config switch that stops the drop, the
 * servant limit that blocks revival, and revival passing to the user once the original owner is
 * gone.
 */
package com.jaldatix.goety_iron.common.items.magic;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.ally.GIronAlchemist;
import com.jaldatix.goety_iron.common.entities.ally.GIronArchevoker;
import com.jaldatix.goety_iron.common.entities.ally.GIronCryomancer;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;
import com.jaldatix.goety_iron.common.entities.ally.GIronPyromancer;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummoned;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummonedTest;
import com.jaldatix.goety_iron.common.items.GIItems;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;

import io.redspace.ironsspellbooks.api.registry.AttributeRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.item.armor.UpgradeTypes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;

class ServantCoresTest {

    /**
     * target is the entity a core is used on to revive the servant; it is null in cases that never
     * revive.
     */
    record Case(Item egg, Class<? extends SpellCastingSummoned> type, Item core, EntityType<?> target, AbstractSpell spell) {
    }

    /** Kills the servant and returns the core its flying item drops, or null. */
    static ItemStack dieAndCollect(SpellCastingSummoned servant, Item core) {
        // Damage of Float.MAX_VALUE makes sure the servant dies whatever its armour or upgrades.
        servant.m_6469_(servant.m_269291_().m_287172_(), Float.MAX_VALUE);
        // Thirty ticks let the death finish and the dropped core come to rest before the search
        // within 6 blocks.
        TestWorld.host().tick(30);
        List<ItemEntity> drops = TestWorld.level().m_6443_(ItemEntity.class, servant.m_20191_().m_82400_(6),
                e -> e.m_32055_().m_41720_() == core);
        return drops.isEmpty() ? null : drops.get(0).m_32055_();
    }

    static <T extends SpellCastingSummoned> T prepared(Case c, ServerPlayer owner, BlockPos ground) {
        // The cast is unchecked; the assertion messages below carry the class name so a failure
        // shows which servant refused.
        T servant = (T) SpellCastingSummonedTest.hatch(c.egg(), c.type(), owner, ground);
        servant.m_6593_(Component.m_237113_("Rex"));
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, Scroll.createScroll(c.spell(), 3)).m_19077_(), c.type().getSimpleName());
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, ServantUpgradeHelperTest.orbs(UpgradeTypes.FIRE_SPELL_POWER, 1)).m_19077_());
        assertTrue(SpellCastingSummonedTest.hand(owner, servant, ServantUpgradeHelperTest.orbs(UpgradeTypes.SPELL_RESISTANCE, 1)).m_19077_());
        return servant;
    }

    @Test
    void dyingOwnedServantLeavesItsCore() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Mourner", ground);
        Case c = new Case(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class,
                GIItems.CRYOMANCER_CORE.get(), null, SpellRegistry.ICICLE_SPELL.get());
        ItemStack core = dieAndCollect(prepared(c, owner, ground), c.core());
        assertNotNull(core);
        assertEquals(owner.m_20148_(), CryomancerCore.getOwnerUUID(core));
        assertEquals("Mourner", core.m_41783_().m_128461_("OwnerName"));
        assertTrue(core.m_41783_().m_128461_("CustomName").contains("Rex"));
        assertTrue(core.m_41783_().m_128469_("ServantSpellData").toString().contains("icicle"));
        // The upgrade count of 2 matches the two orbs handed over in prepared.
        assertEquals(2, core.m_41783_().m_128469_("AttributeModifiers").m_128451_("TotalUpgradeCount"));
    }

    @Test
    void eachCoreRevivesItsServantOnItsTarget() {
        // Six servants, each with its own core, target entity and teachable spell.
        List<Case> cases = List.of(
                new Case(GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GIronPyromancer.class, GIItems.PYROMANCER_CORE.get(),
                        ModEntityType.NEOLLAGER.get(), SpellRegistry.FIREBOLT_SPELL.get()),
                new Case(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, GIItems.CRYOMANCER_CORE.get(),
                        ModEntityType.NEOLLAGER.get(), SpellRegistry.ICICLE_SPELL.get()),
                new Case(GISpawnEggs.ARCHEVOKER_SERVANT_SPAWN_EGG.get(), GIronArchevoker.class, GIItems.ARCHEVOKER_CORE.get(),
                        ModEntityType.NEOLLAGER.get(), SpellRegistry.SHIELD_SPELL.get()),
                new Case(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get(), GIronPriest.class, GIItems.PRIEST_CORE.get(),
                        EntityType.f_20492_, SpellRegistry.HEAL_SPELL.get()),
                new Case(GISpawnEggs.DEAD_KING_SERVANT_SPAWN_EGG.get(), GIronDeadKing.class, GIItems.CRIMSON_CORE.get(),
                        ModEntityType.NECROMANCER.get(), SpellRegistry.ROOT_SPELL.get()),
                new Case(GISpawnEggs.ALCHEMIST_SERVANT_SPAWN_EGG.get(), GIronAlchemist.class, GIItems.ALCHEMIST_CORE.get(),
                        EntityType.f_20511_, SpellRegistry.ROOT_SPELL.get()));
        for (Case c : cases) {
            String name = c.type().getSimpleName();
            BlockPos ground = TestWorld.freshSpot();
            ServerPlayer owner = TestWorld.player("Reviver" + name, ground);
            ItemStack core = dieAndCollect(prepared(c, owner, ground), c.core());
            assertNotNull(core, name);
            List<Component> tooltip = new ArrayList<>();
            core.m_41720_().m_7373_(core, TestWorld.level(), tooltip, TooltipFlag.f_256752_);
            // The core's tooltip must name the owner.
            assertTrue(tooltip.stream().anyMatch(line -> line.getString().contains(owner.m_6302_())), name);
            // Any cooldown on the core item is cleared first, so a cooldown cannot be why the use
            // is refused.
            owner.m_36335_().m_41527_(c.core());
            Entity target = TestWorld.spawn(c.target(), ground.m_7918_(3, 0, 0));
            owner.m_21008_(InteractionHand.MAIN_HAND, core);
            assertTrue(owner.m_36157_(target, InteractionHand.MAIN_HAND).m_19077_(), name);
            TestWorld.host().tick(1);

            // A successful revive removes the target, uses up the core, and puts the core item on
            // cooldown.
            assertTrue(target.m_213877_(), name);
            assertTrue(core.m_41619_(), name);
            assertTrue(owner.m_36335_().m_41519_(c.core()), name);
            List<? extends SpellCastingSummoned> revived = TestWorld.level().m_6443_(c.type(),
                    target.m_20191_().m_82400_(1), e -> e.m_6084_());
            assertEquals(1, revived.size(), name);
            SpellCastingSummoned servant = revived.get(0);
            assertSame(owner, servant.getTrueOwner(), name);
            assertEquals("Rex", servant.m_7770_().getString(), name);
            // The revived servant starts at full health.
            assertEquals(servant.m_21233_(), servant.m_21223_(), name);
            // One fire spell power orb gives 1.05, and one spell resistance orb gives the base
            // value times 1.05, so each orb adds five percent.
            assertEquals(1.05, servant.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9, name);
            assertEquals(servant.m_21051_(AttributeRegistry.SPELL_RESIST.get()).m_22115_() * 1.05, servant.m_21133_(AttributeRegistry.SPELL_RESIST.get()), 1e-9, name);
            assertEquals(3, servant.getServantSpellManager().getLearnedSpells().get(c.spell()), name);
            // The dead king is exempt from the chest-gear check; every other servant must come
            // back wearing something there.
            assertTrue(c.type() == GIronDeadKing.class || !servant.m_6844_(EquipmentSlot.CHEST).m_41619_(), name);
        }
    }

    @Test
    void noCoreWithDropOffAndReviveFallsBackToTheUserWithinLimits() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Gone", ground);
        ServerPlayer heir = TestWorld.player("Heir", ground);
        Case c = new Case(GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GIronPyromancer.class,
                GIItems.PYROMANCER_CORE.get(), null, SpellRegistry.FIREBOLT_SPELL.get());
        // With pyromancerDropCore set to false the servant dies without a core, so dieAndCollect
        // returns null.
        SpellCastingSummonedTest.withConfig("pyromancerDropCore = true", "pyromancerDropCore = false",
                () -> assertNull(dieAndCollect(SpellCastingSummonedTest.hatch(c.egg(), GIronPyromancer.class, owner, ground), c.core())));

        ItemStack core = dieAndCollect(prepared(c, owner, ground), c.core());
        // The original owner is removed and one tick lets that take effect, so the core's owner is
        // gone when the heir uses it.
        owner.m_146870_();
        TestWorld.host().tick(1);
        // The heir already owns one pyromancer, so a limit of 1 makes the revive fail; afterwards
        // the target is still there and the core keeps its single item.
        SpellCastingSummonedTest.hatch(c.egg(), GIronPyromancer.class, heir, ground.m_7918_(4, 0, 4));
        Entity target = TestWorld.spawn(ModEntityType.NEOLLAGER.get(), ground.m_7918_(-4, 0, 0));
        heir.m_21008_(InteractionHand.MAIN_HAND, core);
        SpellCastingSummonedTest.withConfig("pyromancerServantLimit = 4", "pyromancerServantLimit = 1",
                () -> assertFalse(heir.m_36157_(target, InteractionHand.MAIN_HAND).m_19077_()));
        assertFalse(target.m_213877_());
        assertEquals(1, core.m_41613_());

        Entity villager = TestWorld.spawn(EntityType.f_20492_, ground.m_7918_(-4, 0, 4));
        // A villager is not a valid target for the pyromancer core, while the neollager is, and
        // the revived servant passes to the heir.
        assertFalse(heir.m_36157_(villager, InteractionHand.MAIN_HAND).m_19077_());
        assertTrue(heir.m_36157_(target, InteractionHand.MAIN_HAND).m_19077_());
        GIronPyromancer revived = TestWorld.level().m_6443_(GIronPyromancer.class, target.m_20191_(), e -> true).get(0);
        assertSame(heir, revived.getTrueOwner());
        // The revived pyromancer keeps the one fire upgrade stored in the core, and the heir's
        // second orb raises the value from 1.05 to 1.10.
        heir.m_21008_(InteractionHand.MAIN_HAND, ServantUpgradeHelperTest.orbs(UpgradeTypes.FIRE_SPELL_POWER, 1));
        heir.m_36157_(revived, InteractionHand.MAIN_HAND);
        assertEquals(1.10, revived.m_21133_(AttributeRegistry.FIRE_SPELL_POWER.get()), 1e-9);
    }
}

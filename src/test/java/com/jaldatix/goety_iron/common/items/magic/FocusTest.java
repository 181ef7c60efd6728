/*
 * Tests the necromancer and fiery focuses cast from wands and staffs. cast gives a fresh player
 * 100 souls and the listed curios, puts the focus into the wand, and uses the wand once. Each test
 * then ticks the shared level and counts summons within 8 blocks of the caster. The summons arrive
 * only after a delay: no necromancer after 199 ticks but one after 200, and knights by tick 180.
 * timed reports whether an entity's saved tag has LifeTicks, which separates summons with a
 * limited life from lasting ones.
 */
package com.jaldatix.goety_iron.common.items.magic;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.items.ModItems;
import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.utils.CuriosFinder;
import com.Polarice3.Goety.utils.SEHelper;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import com.jaldatix.goety_iron.common.items.GIItems;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class FocusTest {
    static {
        TestWorld.host();
    }

    /** A player at a fresh spot with 100 souls, the given curios, casting the focus from the wand. */
    private static ServerPlayer cast(Item wandItem, Item focus, String... curios) {
        ServerPlayer player = TestWorld.player("caster", TestWorld.freshSpot());
        for (String curio : curios) {
            CuriosFinder.setWorn(player, curio, true);
        }
        ItemStack wand = new ItemStack(wandItem);
        DarkWand.setFocus(wand, new ItemStack(focus));
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        // Souls are added after the curios are worn and before the single use; with 100 to start,
        // a test can read the cost from what remains.
        SEHelper.increaseSESouls(player, 100);
        wandItem.m_7203_(TestWorld.level(), player, InteractionHand.MAIN_HAND);
        return player;
    }

    private static <T extends LivingEntity> List<T> around(Class<T> type, ServerPlayer player) {
        return TestWorld.level().m_6443_(type, player.m_20191_().m_82400_(8), e -> true);
    }

    private static boolean timed(LivingEntity e) {
        return e.m_20240_(new CompoundTag()).m_128441_("LifeTicks");
    }

    @Test
    void necromancerFocusCastFromWandSummonsATimedNecromancer() {
        ServerPlayer player = cast(ModItems.DARK_WAND.get(), GIItems.NECROMANCER_FOCUS.get());
        // The tick counts bracket the delay exactly: nothing at 199, one necromancer after the
        // 200th tick.
        TestWorld.host().tick(199);
        assertTrue(around(GIronNecromancer.class, player).isEmpty());
        TestWorld.host().tick(1);
        List<GIronNecromancer> summoned = around(GIronNecromancer.class, player);
        assertEquals(1, summoned.size());
        assertSame(player, summoned.get(0).getTrueOwner());
        assertTrue(timed(summoned.get(0)));
        // 100 souls less the cast cost leaves 52, so this cast costs 48.
        assertEquals(52, SEHelper.getSESouls(player));
        assertTrue(player.m_36335_().m_41519_(ModItems.DARK_WAND.get()));
    }

    @Test
    void fieryFocusCastFromWandSummonsAnAncientKnight() {
        ServerPlayer player = cast(ModItems.DARK_WAND.get(), GIItems.FIERY_FOCUS.get());
        TestWorld.host().tick(180);
        List<GIronAncientKnight> summoned = around(GIronAncientKnight.class, player);
        assertEquals(1, summoned.size());
        assertSame(player, summoned.get(0).getTrueOwner());
        assertTrue(timed(summoned.get(0)));
        assertEquals(52, SEHelper.getSESouls(player));
    }

    @Test
    void staffsCrownsAndSneakingDecideTheNecromancers() {
        // All three players cast in the same tick. Sneaking is switched on after the cast but
        // before the delay runs out, and that player must end up with no necromancers, so sneaking
        // at the moment the summon lands is what counts.
        ServerPlayer necroStaff = cast(ModItems.NECRO_STAFF.get(), GIItems.NECROMANCER_FOCUS.get());
        ServerPlayer nameless = cast(ModItems.NAMELESS_STAFF.get(), GIItems.NECROMANCER_FOCUS.get(), "necro_crown");
        ServerPlayer sneaking = cast(ModItems.DARK_WAND.get(), GIItems.NECROMANCER_FOCUS.get());
        sneaking.m_20260_(true);
        TestWorld.host().tick(200);
        int count = around(GIronNecromancer.class, necroStaff).size();
        // The necro staff may give 2 or 3, so both counts are accepted.
        assertTrue(count == 2 || count == 3, "necro staff gave " + count);
        List<GIronNecromancer> ring = around(GIronNecromancer.class, nameless);
        // The nameless staff with the crown gives a ring of 7 necromancers on 7 distinct block
        // positions, none of them timed.
        assertEquals(7, ring.size());
        assertEquals(7, ring.stream().map(LivingEntity::m_20183_).distinct().count());
        assertTrue(ring.stream().noneMatch(FocusTest::timed));
        assertTrue(around(GIronNecromancer.class, sneaking).isEmpty());
    }

    @Test
    void netherStaffAndArmourSetsBuffTheKnights() {
        ServerPlayer unholy = cast(ModItems.NETHER_STAFF.get(), GIItems.FIERY_FOCUS.get(), "unholy_hat", "unholy_robe");
        ServerPlayer nether = cast(ModItems.NETHER_STAFF.get(), GIItems.FIERY_FOCUS.get(), "nether_crown", "nether_robe");
        ServerPlayer hatOnly = cast(ModItems.DARK_WAND.get(), GIItems.FIERY_FOCUS.get(), "unholy_hat");
        TestWorld.host().tick(180);
        List<GIronAncientKnight> unholyKnights = around(GIronAncientKnight.class, unholy);
        // With the nether staff, unholy hat and robe there are two knights, each with the first
        // effect checked, the second at amplifier 1, and an enchanted keeper flamberge, none
        // timed.
        assertEquals(2, unholyKnights.size());
        for (GIronAncientKnight k : unholyKnights) {
            assertTrue(k.m_21023_(MobEffects.f_19596_));
            assertEquals(1, k.m_21124_(MobEffects.f_19606_).m_19564_());
            assertSame(ItemRegistry.KEEPER_FLAMBERGE.get(), k.m_21205_().m_41720_());
            assertTrue(k.m_21205_().m_41793_());
            assertFalse(timed(k));
        }
        // The nether crown and robe give knights without the first effect and with the second only
        // at amplifier 0.
        for (GIronAncientKnight k : around(GIronAncientKnight.class, nether)) {
            assertFalse(k.m_21023_(MobEffects.f_19596_));
            assertEquals(0, k.m_21124_(MobEffects.f_19606_).m_19564_());
        }
        // The hat alone with a dark wand gives one untimed knight with no second effect.
        List<GIronAncientKnight> plain = around(GIronAncientKnight.class, hatOnly);
        assertEquals(1, plain.size());
        assertFalse(timed(plain.get(0)));
        assertNull(plain.get(0).m_21124_(MobEffects.f_19606_));
    }
}

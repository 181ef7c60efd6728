/*
 * Exercises spell-casting servants in the shared test world: hatching them from eggs, handing them
 * gear and scrolls, switching their movement modes, letting them drink potions, and saving and
 * reloading them. The static helpers hatch, hand and withConfig are also called from other test
 * classes, so changing them changes those tests too. hatch has the owner sneak while using the egg
 * and then finds the new servant by owner identity near the ground block. withConfig edits the
 * additional config file on disk, reloads configs, runs the body, and puts the old text back even
 * when the body throws. Every test takes a fresh spot so its entities stay apart from those of
 * other tests.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.items.ModItems;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;

import com.jaldatix.goety_iron.config.GIAdditionalConfig;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.item.Scroll;
import io.redspace.ironsspellbooks.registries.ItemRegistry;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

public class SpellCastingSummonedTest {

    /** A sneaking player uses the egg on the ground and owns what hatches. */
    public static <T extends SpellCastingSummoned> T hatch(Item egg, Class<T> type, ServerPlayer owner, BlockPos ground) {
        ItemStack stack = new ItemStack(egg);
        owner.m_21008_(InteractionHand.MAIN_HAND, stack);
        // Sneaking is turned on only for the egg use and turned off again right after, so later
        // interactions in a test see a standing owner unless the test sets sneaking itself.
        owner.m_20260_(true);
        stack.m_41661_(new UseOnContext(owner, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
        owner.m_20260_(false);
        // The search matches on the owner object itself, so servants hatched at the same spot for
        // another player are ignored; get(0) throws when nothing hatched, which fails the calling
        // test.
        return TestWorld.level().m_6443_(type, new AABB(ground).m_82400_(2), e -> e.getTrueOwner() == owner).get(0);
    }

    /**
     * The same stack object ends up in the player's hand, so after the call a test can read that
     * stack's count to see whether the servant took the item.
     */
    public static InteractionResult hand(Player player, SpellCastingSummoned servant, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return player.m_36157_(servant, InteractionHand.MAIN_HAND);
    }

    /** Runs the body with one line of the additional config file replaced, then restores the file. */
    public static void withConfig(String line, String replacement, Runnable body) {
        // Picks the file whose spec is the additional config's spec; get() throws if no such file
        // is registered, and that fails the test.
        Path file = TestWorld.host().configFiles().entrySet().stream()
                .filter(e -> e.getKey().getSpec() == GIAdditionalConfig.SPEC).findFirst().get().getValue();
        try {
            String original = Files.readString(file);
            // The line must appear verbatim; if it did not, replace would leave the file unchanged
            // and the body would silently run against the unedited config.
            assertTrue(original.contains(line));
            Files.writeString(file, original.replace(line, replacement));
            // The file edit only takes effect after a reload, so this call must come after the
            // write and before the body runs.
            TestWorld.host().reloadConfigs();
            try {
                body.run();
            } finally {
                // Restoring in finally keeps a failed assertion in the body from leaving the
                // edited config in place for later tests.
                Files.writeString(file, original);
                TestWorld.host().reloadConfigs();
            }
        } catch (IOException e) {
            // Rethrown unchecked so that callers, which pass a plain Runnable, need no throws
            // clause.
            throw new UncheckedIOException(e);
        }
    }

    @Test
    void everyServantFollowsItsOwnerUnlessStayingAndModesExcludeOneAnother() {
        // All eight servant eggs go through the same checks, and each assertion carries the class
        // name so a failure shows which servant broke.
        for (Item egg : List.of(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get(), GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(),
                GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GISpawnEggs.ARCHEVOKER_SERVANT_SPAWN_EGG.get(),
                GISpawnEggs.DEAD_KING_SERVANT_SPAWN_EGG.get(), GISpawnEggs.NECROMANCER_SERVANT_SPAWN_EGG.get(),
                GISpawnEggs.ANCIENT_KNIGHT_SERVANT_SPAWN_EGG.get(), GISpawnEggs.ALCHEMIST_SERVANT_SPAWN_EGG.get())) {
            BlockPos ground = TestWorld.freshSpot();
            ServerPlayer owner = TestWorld.player("Follower", ground);
            SpellCastingSummoned servant = hatch(egg, SpellCastingSummoned.class, owner, ground);
            String name = servant.getClass().getSimpleName();
            // Offsets of 12.5 and 0.5 put the owner at block centres 12 blocks along x from the
            // ground block, far beyond the 4-block closeness checked below.
            owner.m_6034_(ground.m_123341_() + 12.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
            servant.setStaying(true);
            TestWorld.host().tick(40);
            // After 40 ticks a staying servant must still be more than 11 blocks away, which shows
            // that staying holds it in place.
            assertTrue(servant.m_20270_(owner) > 11, name);

            // Each setter clears the mode before it: wandering ends staying, binding a position
            // ends wandering and starts area guarding, and staying again ends guarding.
            servant.setWandering(true);
            assertFalse(servant.isStaying(), name);
            servant.setBoundPos(ground);
            assertFalse(servant.isWandering(), name);
            assertTrue(servant.isGuardingArea(), name);
            servant.setStaying(true);
            assertFalse(servant.isGuardingArea(), name);
            servant.setFollowing();
            assertTrue(servant.isFollowing(), name);
            boolean reached = false;
            // Allows up to 1200 single ticks for the servant to catch up and stops as soon as it
            // is within 4 blocks.
            for (int i = 0; i < 1200 && !reached; i++) {
                TestWorld.host().tick(1);
                reached = servant.m_20270_(owner) < 4;
            }
            assertTrue(reached, name);
        }
    }

    @Test
    void onlyTheOwnerHandsGearWithinSlotRules() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Outfitter", ground);
        ServerPlayer stranger = TestWorld.player("Stranger", ground);
        GIronCryomancer servant = hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, owner, ground);

        ItemStack sword = new ItemStack(ItemRegistry.KEEPER_FLAMBERGE.get());
        // A stranger is refused, and the servant's main hand stays empty.
        assertFalse(hand(stranger, servant, sword).m_19077_());
        assertTrue(servant.m_21205_().m_41619_());
        ItemStack helmet = new ItemStack(ItemRegistry.PRIEST_HELMET.get());
        // The owner is refused a helmet: the stack keeps its single item and the servant keeps the
        // cryomancer helmet it hatched with.
        assertFalse(hand(owner, servant, helmet).m_19077_());
        assertEquals(1, helmet.m_41613_());
        assertSame(ItemRegistry.CRYOMANCER_HELMET.get(), servant.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertFalse(hand(owner, servant, new ItemStack(Items.f_42615_)).m_19077_());
        assertTrue(servant.m_21205_().m_41619_());

        // The owner's sword is accepted, and the stack handed over is emptied.
        assertTrue(hand(owner, servant, sword).m_19077_());
        assertTrue(sword.m_41619_());
        assertSame(ItemRegistry.KEEPER_FLAMBERGE.get(), servant.m_21205_().m_41720_());
        // In creative mode the staff replaces the sword without using up the staff, and the
        // displaced sword must lie as exactly one dropped item next to the servant.
        owner.setCreative(true);
        ItemStack staff = new ItemStack(ItemRegistry.BLOOD_STAFF.get());
        assertTrue(hand(owner, servant, staff).m_19077_());
        assertEquals(1, staff.m_41613_());
        assertSame(ItemRegistry.BLOOD_STAFF.get(), servant.m_21205_().m_41720_());
        assertEquals(1, TestWorld.level().m_6443_(ItemEntity.class, servant.m_20191_().m_82400_(2),
                e -> e.m_32055_().m_41720_() == ItemRegistry.KEEPER_FLAMBERGE.get()).size());
    }

    @Test
    void sneakingOwnerWithAWandDisposesOfTheServant() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Disposer", ground);
        GIronPyromancer servant = hatch(GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GIronPyromancer.class, owner, ground);
        // Sneaking is set before the hand-over, and one tick lets the disposal take effect before
        // the check.
        owner.m_20260_(true);
        hand(owner, servant, new ItemStack(ModItems.DARK_WAND.get()));
        TestWorld.host().tick(1);
        assertFalse(servant.m_6084_());
    }

    @Test
    void hurtServantDrinksAPotionAndHeals() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Nurse", ground);
        GIronCryomancer servant = hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, owner, ground);
        // Health is dropped to 20 so that the servant starts drinking; the loop waits at most 200
        // ticks for that to happen.
        servant.m_21153_(20F);
        boolean drank = false;
        for (int i = 0; i < 200 && !drank; i++) {
            TestWorld.host().tick(1);
            drank = servant.isDrinkingPotion();
        }
        assertTrue(drank);
        // DRINK_TIME plus two ticks is long enough for the drink to finish, after which health
        // must have risen above the 20 it was set to.
        TestWorld.host().tick(SpellCastingSummoned.DRINK_TIME + 2);
        assertFalse(servant.isDrinkingPotion());
        assertTrue(servant.m_21223_() > 20F);
    }

    @Test
    void ownerTeachesOnlyAllowedUnbannedSpells() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Tutor", ground);
        ServerPlayer stranger = TestWorld.player("Meddler", ground);
        GIronCryomancer servant = hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, owner, ground);
        GIronNecromancer necromancer = hatch(GISpawnEggs.NECROMANCER_SERVANT_SPAWN_EGG.get(), GIronNecromancer.class, owner, ground);
        ItemStack icicle = Scroll.createScroll(SpellRegistry.ICICLE_SPELL.get(), 2);
        ItemStack fire = Scroll.createScroll(SpellRegistry.FIREBOLT_SPELL.get(), 2);

        // Refused cases in order: a stranger, a spell the cryomancer may not learn, an icicle
        // scroll for the necromancer, and the icicle while the config list ending in recall also
        // names icicle, first by bare name and then by full id.
        assertFalse(hand(stranger, servant, icicle).m_19077_());
        assertFalse(hand(owner, servant, fire).m_19077_());
        assertFalse(hand(owner, necromancer, icicle).m_19077_());
        withConfig("\"recall\"]", "\"recall\", \"icicle\"]", () -> assertFalse(hand(owner, servant, icicle).m_19077_()));
        withConfig("\"recall\"]", "\"irons_spellbooks:icicle\"]", () -> assertFalse(hand(owner, servant, icicle).m_19077_()));
        // None of the refusals used up a scroll or taught either servant a spell.
        assertEquals(1, icicle.m_41613_());
        assertEquals(1, fire.m_41613_());
        assertFalse(servant.getServantSpellManager().hasLearnedSpells() || necromancer.getServantSpellManager().hasLearnedSpells());

        owner.setCreative(true);
        // In creative mode the scroll is taught without being used up, and handing the same scroll
        // again is refused because the spell is already known at that level.
        assertTrue(hand(owner, servant, icicle).m_19077_());
        assertEquals(1, icicle.m_41613_());
        assertFalse(hand(owner, servant, icicle).m_19077_());
        owner.setCreative(false);
        // A level-5 scroll of a spell already learned at level 2 is accepted, used up in survival
        // mode, and raises the stored level to 5.
        ItemStack better = Scroll.createScroll(SpellRegistry.ICICLE_SPELL.get(), 5);
        assertTrue(hand(owner, servant, better).m_19077_());
        assertTrue(better.m_41619_());
        assertEquals(5, servant.getServantSpellManager().getLearnedSpells().get(SpellRegistry.ICICLE_SPELL.get()));

        // The alchemist is hatched three blocks off on both x and z so that the owner-based search
        // in hatch does not return one of the earlier servants.
        GIronAlchemist alchemist = hatch(GISpawnEggs.ALCHEMIST_SERVANT_SPAWN_EGG.get(), GIronAlchemist.class, owner, ground.m_7918_(3, 0, 3));
        assertTrue(hand(owner, alchemist, Scroll.createScroll(SpellRegistry.ROOT_SPELL.get(), 1)).m_19077_());
    }

    /**
     * Builds a new entity of the same type in the test level and loads the original's saved tag
     * into it, so the copy carries only what saving and loading preserve; the cast assumes the
     * type creates the same class.
     */
    static <T extends Entity> T reloaded(T entity) {
        T copy = (T) entity.m_6095_().m_20615_(TestWorld.level());
        copy.m_20258_(entity.m_20240_(new CompoundTag()));
        return copy;
    }

    @Test
    void servantsSaveAndLoadOwnerSpellsGearPhaseAndPotions() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Archivist", ground);
        // The cryomancer is hatched 4 blocks west and the alchemist 4 blocks east, so each
        // owner-based hatch search finds only the newest servant.
        GIronCryomancer servant = hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, owner, ground.m_7918_(-4, 0, 0));
        assertTrue(hand(owner, servant, Scroll.createScroll(SpellRegistry.ICE_BLOCK_SPELL.get(), 3)).m_19077_());
        servant.setHasUsedSingleAttack(true);
        GIronCryomancer copy = reloaded(servant);
        assertSame(owner, copy.getTrueOwner());
        assertEquals(servant.getServantSpellManager().getLearnedSpells(), copy.getServantSpellManager().getLearnedSpells());
        assertTrue(copy.getHasUsedSingleAttack());
        assertSame(ItemRegistry.CRYOMANCER_HELMET.get(), copy.m_6844_(EquipmentSlot.HEAD).m_41720_());

        GIronDeadKing king = hatch(GISpawnEggs.DEAD_KING_SERVANT_SPAWN_EGG.get(), GIronDeadKing.class, owner, ground);
        // Damage of 60 percent of maximum health, followed by two ticks, must move the king out of
        // its first phase; the reloaded copy must then report the same phase.
        king.m_6469_(king.m_269291_().m_269264_(), king.m_21233_() * 0.6F);
        TestWorld.host().tick(2);
        assertNotEquals(GIronDeadKing.Phases.FirstPhase, king.getPhase());
        assertEquals(king.getPhase(), reloaded(king).getPhase());

        GIronAlchemist alchemist = hatch(GISpawnEggs.ALCHEMIST_SERVANT_SPAWN_EGG.get(), GIronAlchemist.class, owner, ground.m_7918_(4, 0, 0));
        ItemStack potion = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43623_);
        // The alchemist learns the potion's effect when handed it, and a reloaded copy must list
        // exactly that one effect.
        assertTrue(hand(owner, alchemist, potion).m_19077_());
        GIronAlchemist alchemistCopy = reloaded(alchemist);
        assertEquals(1, alchemistCopy.getLearnedPotionEffects().size());
        assertSame(MobEffects.f_19601_, alchemistCopy.getLearnedPotionEffects().get(0).getEffect());
    }
}

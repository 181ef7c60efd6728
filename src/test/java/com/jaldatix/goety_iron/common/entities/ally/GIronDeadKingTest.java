/*
 * Tests the dead king servant across its phases. It must both cast and swing in melee against a
 * respawning piglin. At half health it enters a transition in which it refuses damage, then
 * reaches the final phase with a burst that hurts a bystander but not the owner. Other tests cover
 * blood vials that heal only from the owner, disposal with two wand uses, the final-phase king
 * catching up to a distant owner, target choice, attack hit frames and animation triggering.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.items.ModItems;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing.AttackType;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing.Phases;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

class GIronDeadKingTest {
    static GIronDeadKing king(ServerPlayer owner, BlockPos ground) {
        return SpellCastingSummonedTest.hatch(GISpawnEggs.DEAD_KING_SERVANT_SPAWN_EGG.get(), GIronDeadKing.class, owner, ground);
    }

    @Test
    void deadKingFightsThenRisesFlyingWithABurst() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("kingOwner", ground.m_7918_(0, 0, -3));
        GIronDeadKing king = king(owner, ground);
        boolean cast = false, swung = false;
        Mob piglin = null;
        // Up to 1200 ticks, respawning the piglin whenever it dies, until both a cast and a swing
        // with an animation set have been seen.
        for (int i = 0; i < 1200 && !(cast && swung); i++) {
            if (piglin == null || !piglin.m_6084_()) {
                piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(4, 0, 0));
            }
            TestWorld.host().tick(1);
            cast |= king.isCasting();
            swung |= king.isMeleeing && king.animationToPlay != null;
        }
        assertTrue(cast);
        assertTrue(swung);
        piglin.m_146870_();

        Mob bystander = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(2, 0, 0));
        float half = king.m_21233_() / 2;
        // Health is set 30 below half of m_21233_; one tick later the transition has started and
        // m_21223_ reads exactly half, so a drop past half is clamped back to it.
        king.m_21153_(half - 30);
        TestWorld.host().tick(1);
        assertTrue(king.isPhaseTransitioning());
        assertEquals(half, king.m_21223_());
        // While transitioning, a 50 point hit from the bystander is refused.
        assertFalse(king.m_6469_(king.m_269291_().m_269333_(bystander), 50));
        TestWorld.host().tick(130);
        // Still transitioning 130 ticks in; the owner's and bystander's health are read here so
        // the next 10 ticks show who the burst hit.
        assertTrue(king.isPhaseTransitioning());
        float bystanderHealth = bystander.m_21223_(), ownerHealth = owner.m_21223_();
        TestWorld.host().tick(10);
        assertTrue(king.isPhase(Phases.FinalPhase));
        // In the final phase m_20068_ is true, and the burst lowered the bystander's health while
        // leaving the owner's unchanged.
        assertTrue(king.m_20068_());
        assertTrue(bystander.m_21223_() < bystanderHealth);
        assertEquals(ownerHealth, owner.m_21223_());
        // Outside the transition the same 50 point hit is accepted again.
        assertTrue(king.m_6469_(king.m_269291_().m_269333_(bystander), 50));
    }

    @Test
    void ownerHealsWithBloodVialDisposesWithTwoWandUsesAndIsFollowed() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("vialOwner", ground.m_7918_(0, 0, -3));
        ServerPlayer stranger = TestWorld.player("vialStranger", ground.m_7918_(0, 0, 3));
        GIronDeadKing king = king(owner, ground);
        king.m_21153_(300);
        // A stranger's vial leaves health at 300.
        ServantJobsTest.use(stranger, new ItemStack(ItemRegistry.BLOOD_VIAL.get()), king);
        assertEquals(300, king.m_21223_());
        ItemStack vials = new ItemStack(ItemRegistry.BLOOD_VIAL.get(), 2);
        // The owner's use of a stack of two heals 20, from 300 to 320, and takes only one vial.
        ServantJobsTest.use(owner, vials, king);
        assertEquals(320, king.m_21223_(), 0.01);
        assertEquals(1, vials.m_41613_());

        owner.m_20260_(true);
        // The first use hands the wand to the owner; 61 ticks later a use with it leaves the king
        // alive, and a second use 30 ticks after that leaves it dead.
        ServantJobsTest.use(owner, new ItemStack(ModItems.DARK_WAND.get()), king);
        TestWorld.host().tick(61);
        ServantJobsTest.use(owner, owner.m_21205_(), king);
        assertTrue(king.m_6084_());
        TestWorld.host().tick(30);
        ServantJobsTest.use(owner, owner.m_21205_(), king);
        assertFalse(king.m_6084_());
        owner.m_20260_(false);

        GIronDeadKing flyer = king(owner, ground.m_7918_(3, 0, 0));
        // Forced into the final phase, the flyer stays near an owner 2.5 blocks away: a squared
        // distance under 1024 means within 32 blocks.
        flyer.setPhase(Phases.FinalPhase);
        owner.m_6034_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() - 2.5);
        TestWorld.host().tick(2);
        assertTrue(flyer.m_20280_(owner) < 1024);
        BlockPos far = ground.m_7918_(0, 0, 45);
        // A 9 by 9 floor copied from the ground block's state is built 45 blocks away to give the
        // flyer room near the moved owner.
        TestWorld.level().setBlock(far, TestWorld.level().m_8055_(ground));
        for (int x = -4; x <= 4; x++) {
            for (int z = -4; z <= 4; z++) {
                TestWorld.level().setBlock(far.m_7918_(x, 0, z), TestWorld.level().m_8055_(ground));
            }
        }
        owner.m_6034_(far.m_123341_() + 0.5, far.m_123342_() + 1, far.m_123343_() + 0.5);
        // Ten random spots a tick are tried, so a tick may pass without a fit.
        TestWorld.host().tick(20);
        // A squared distance under 50 means within about 7 blocks.
        assertTrue(flyer.m_20280_(owner) < 50, "teleported next to the owner");
    }

    @Test
    void phaseThresholdHitFramesAndAttackAnimations() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("phaseOwner", ground.m_7918_(0, 0, -3));
        GIronDeadKing king = king(owner, ground);
        // A monster under the stone floor is out of sight, so the king does not go after it.
        BlockPos cellar = ground.m_7918_(3, -5, 0);
        TestWorld.level().setBlock(cellar, TestWorld.level().m_8055_(ground));
        Mob hidden = TestWorld.spawn(EntityType.f_20511_, cellar);
        TestWorld.host().tick(10);
        // With only the hidden piglin nearby, the king has no target after 10 ticks.
        assertNull(king.m_5448_());
        hidden.m_146870_();
        // A villager that hurt the owner is not hostile, yet the king turns on it.
        Mob villager = TestWorld.spawn(EntityType.f_20492_, ground.m_7918_(2, 0, 2));
        owner.m_6469_(owner.m_269291_().m_269333_(villager), 1);
        TestWorld.host().tick(5);
        assertSame(villager, king.m_5448_());
        villager.m_146870_();
        // Just above half keeps the first phase; exactly half starts the transition, so the
        // threshold includes half itself.
        king.m_21153_(king.m_21233_() / 2 + 1);
        TestWorld.host().tick(1);
        assertTrue(king.isPhase(Phases.FirstPhase));
        king.m_21153_(king.m_21233_() / 2);
        TestWorld.host().tick(1);
        assertTrue(king.isPhaseTransitioning());

        // DOUBLE_SWING counts frames 15 and 35 as hits but not 16, and is not single-hit; SLAM
        // hits at 18 but not 30 and is single-hit.
        assertTrue(AttackType.DOUBLE_SWING.data.isHitFrame(35));
        assertTrue(AttackType.DOUBLE_SWING.data.isHitFrame(15));
        assertFalse(AttackType.DOUBLE_SWING.data.isHitFrame(16));
        assertFalse(AttackType.DOUBLE_SWING.data.isSingleHit());
        assertTrue(AttackType.SLAM.data.isHitFrame(18));
        assertFalse(AttackType.SLAM.data.isHitFrame(30));
        assertTrue(AttackType.SLAM.data.isSingleHit());

        // Playing by AttackType sets animationToPlay; playing by the string name leaves it null.
        king.animationToPlay = null;
        king.playAnimation(AttackType.SLAM);
        assertNotNull(king.animationToPlay);
        king.animationToPlay = null;
        king.playAnimation("dead_king_slam");
        assertNull(king.animationToPlay);
    }
}

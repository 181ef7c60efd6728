/*
 * Tests how an alchemist servant learns and uses potion effects. The owner hands it potions. It
 * learns their effects up to a limit of ten, and the last message sent to the owner reports each
 * outcome by key. Learned effects survive a round trip through a saved tag, and in a fight they
 * are used within a window after the alchemist gains a target, after which a cooldown starts.
 * Helpers build multi-effect potions, read the newest message key and hatch an alchemist from its
 * spawn egg near the owner.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.projectile.ThrownPotion;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import org.junit.jupiter.api.Test;

class GIronAlchemistTest {
    static ItemStack potion(MobEffect... effects) {
        List<MobEffectInstance> list = new ArrayList<>();
        for (MobEffect effect : effects) {
            // Every effect gets duration 400 and amplifier 1, so potions built here differ only in
            // which effects they carry.
            list.add(new MobEffectInstance(effect, 400, 1, false, true));
        }
        return PotionUtils.m_43552_(new ItemStack(Items.f_42589_), list);
    }

    static String lastMessage(ServerPlayer player) {
        // Returns key() of the newest entry in the player's message list; an empty list throws.
        return ((MutableComponent) player.messages.get(player.messages.size() - 1)).key();
    }

    static GIronAlchemist alchemist(ServerPlayer owner, BlockPos ground) {
        return SpellCastingSummonedTest.hatch(GISpawnEggs.ALCHEMIST_SERVANT_SPAWN_EGG.get(), GIronAlchemist.class, owner, ground);
    }

    @Test
    void alchemistLearnsAPotionAndThrowsItAtItsTarget() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("alchemistOwner", ground.m_7918_(0, 0, -3));
        GIronAlchemist alchemist = alchemist(owner, ground);
        // A freshly hatched alchemist wears the plagued chestplate.
        assertSame(ItemRegistry.PLAGUED_CHESTPLATE.get(), alchemist.m_6844_(EquipmentSlot.CHEST).m_41720_());
        ItemStack wither = potion(MobEffects.f_19615_);
        ServantJobsTest.use(owner, wither, alchemist);
        // Teaching uses up the potion stack.
        assertTrue(wither.m_41619_());
        assertEquals("message.goety_iron.alchemist_learned_potion_effects", lastMessage(owner));
        assertSame(MobEffects.f_19615_, alchemist.getLearnedPotionEffects().get(0).getEffect());

        // The tag written by this alchemist is read into a separately created one, so the learned
        // effect must be part of the saved data.
        GIronAlchemist copy = GIEntityType.ALCHEMIST_SERVANT.get().m_20615_(TestWorld.level());
        CompoundTag tag = new CompoundTag();
        alchemist.m_7380_(tag);
        copy.m_7378_(tag);
        assertSame(MobEffects.f_19615_, copy.getLearnedPotionEffects().get(0).getEffect());

        Mob piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(5, 0, 0));
        // After 61 ticks the piglin must be targeting the alchemist.
        TestWorld.host().tick(61);
        assertSame(alchemist, piglin.m_5448_());
        // A cast running through the whole 40-80 tick window skips that fight's potion; a new foe opens a new window.
        for (int fight = 0; fight < 5 && alchemist.getPotionUseCooldown() == 0; fight++) {
            // After the first fight the old piglin is removed and a new one spawned at the same
            // spot to open a fresh window; the loop stops once a cooldown is set or after five
            // fights.
            if (fight > 0) {
                piglin.m_146870_();
                piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(5, 0, 0));
            }
            TestWorld.host().tick(100);
        }
        // The thrown potion may still be in flight, so up to 100 more ticks are allowed for the
        // effect to reach the piglin.
        for (int i = 0; i < 100 && !piglin.m_21023_(MobEffects.f_19615_); i++) {
            TestWorld.host().tick(1);
        }
        assertTrue(piglin.m_21023_(MobEffects.f_19615_));
        // m_6469_ with a source built from the alchemist itself returns false, and m_7301_ refuses
        // one effect while accepting the learned one.
        assertFalse(alchemist.m_6469_(alchemist.m_269291_().m_269104_(alchemist, alchemist), 5));
        assertFalse(alchemist.m_7301_(new MobEffectInstance(MobEffects.f_19614_, 100)));
        assertTrue(alchemist.m_7301_(new MobEffectInstance(MobEffects.f_19615_, 100)));
    }

    @Test
    void learningStopsAtTenAndUpdatesKnownEffects() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("learnOwner", ground.m_7918_(0, 0, -3));
        GIronAlchemist alchemist = alchemist(owner, ground);
        // Eleven distinct effects in one potion: ten are learned and the too-many message is sent,
        // but the last message is still the learned one.
        ServantJobsTest.use(owner, potion(MobEffects.f_19596_, MobEffects.f_19597_, MobEffects.f_19600_, MobEffects.f_19601_,
                MobEffects.f_19602_, MobEffects.f_19603_, MobEffects.f_19605_, MobEffects.f_19606_, MobEffects.f_19607_,
                MobEffects.f_19608_, MobEffects.f_19609_), alchemist);
        assertEquals(10, alchemist.getLearnedPotionEffects().size());
        assertTrue(owner.messages.stream().anyMatch(m -> ((MutableComponent) m).key().equals("message.goety_iron.alchemist_learned_too_many_effects")));
        assertEquals("message.goety_iron.alchemist_learned_potion_effects", lastMessage(owner));

        // The first effect again at amplifier 3 updates the stored entry instead of adding a new
        // one, so random instances from it now carry amplifier 3.
        ServantJobsTest.use(owner, PotionUtils.m_43552_(new ItemStack(Items.f_42589_), List.of(new MobEffectInstance(MobEffects.f_19596_, 100, 3))), alchemist);
        assertEquals("message.goety_iron.alchemist_updated_potion_effects", lastMessage(owner));
        assertEquals(3, alchemist.getLearnedPotionEffects().get(0).createRandomEffectInstance().m_19564_());
        // Of the stored effects, the first counts as beneficial and the second does not.
        assertTrue(alchemist.getLearnedPotionEffects().get(0).isBeneficial());
        assertFalse(alchemist.getLearnedPotionEffects().get(1).isBeneficial());

        // With ten learned, a new effect is refused with the already-learned message and the count
        // stays ten, yet the potion is still used up.
        ItemStack full = potion(MobEffects.f_19613_);
        ServantJobsTest.use(owner, full, alchemist);
        assertEquals("message.goety_iron.alchemist_already_learned_effects", lastMessage(owner));
        assertEquals(10, alchemist.getLearnedPotionEffects().size());
        assertTrue(full.m_41619_());
    }

    @Test
    void learnedEffectsAreUsedOnlyInTheCombatWindowThenCoolDown() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("windowOwner", ground.m_7918_(0, 0, -3));
        GIronAlchemist alchemist = alchemist(owner, ground);
        ServantJobsTest.use(owner, potion(MobEffects.f_19600_), alchemist);
        Mob piglin = null;
        int cooldown = 0;
        boolean used = false;
        // Up to five fights, stopping as soon as a nonzero cooldown is read.
        for (int fight = 0; fight < 5 && cooldown == 0; fight++) {
            if (piglin != null) {
                piglin.m_146870_();
            }
            piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(5, 0, 0));
            // Waits up to 100 ticks for the alchemist to target the new piglin; the 38 and 45
            // ticks that follow span the 40-80 tick window counted from that point.
            for (int i = 0; i < 100 && alchemist.m_5448_() != piglin; i++) {
                TestWorld.host().tick(1);
            }
            TestWorld.host().tick(38);
            // The cooldown must still be zero just before the window opens.
            assertEquals(0, alchemist.getPotionUseCooldown());
            for (int i = 0; i < 45; i++) {
                TestWorld.host().tick(1);
                // Strength is beneficial: the alchemist drinks it or throws it to its owner.
                used |= alchemist.getLearnedPotionEffectsToApply() != null || !TestWorld.level().m_6443_(ThrownPotion.class,
                        alchemist.m_20191_().m_82400_(3), p -> p.m_19749_() == alchemist
                        && PotionUtils.m_43547_(p.m_7846_()).get(0).m_19544_() == MobEffects.f_19600_).isEmpty();
            }
            cooldown = alchemist.getPotionUseCooldown();
        }
        // A cooldown of at least 340 may have counted down for up to 45 ticks of the inner loop
        // before it is read, hence the lower bound 340 - 45 = 295.
        assertTrue(cooldown >= 340 - 45 && cooldown <= 900, "cooldown " + cooldown);
        assertTrue(used);
    }
}

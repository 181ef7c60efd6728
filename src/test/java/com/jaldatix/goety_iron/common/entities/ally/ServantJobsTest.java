/*
 * Tests each servant's combat role and side jobs. Servants are hatched from their spawn eggs near
 * an owner. The fight helper spawns a piglin, waits, damages the servant with the piglin as the
 * source, then ticks and collects every spell seen being cast, which castsOnly checks against the
 * allowed schools. Other tests cover starting gear, an archevoker turning an untranslated logbook
 * on a lectern into a translated one, the knight's melee kill, the priest's choice of support
 * target and its fixed profession, and which targets a servant accepts. The use helper is shared
 * with the other servant tests.
 */
package com.jaldatix.goety_iron.common.entities.ally;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;
import io.redspace.ironsspellbooks.api.registry.SchoolRegistry;
import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.registries.ItemRegistry;
import java.util.HashSet;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import org.junit.jupiter.api.Test;

class ServantJobsTest {
    static void use(ServerPlayer player, ItemStack stack, LivingEntity target) {
        // Puts the stack in the player's main hand and interacts with the target; callers then
        // inspect the stack they passed to see what was used up.
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        player.m_36157_(target, InteractionHand.MAIN_HAND);
    }

    /** A piglin near the servant hits it, then the world ticks; returns the spells seen being cast. */
    static Set<AbstractSpell> fight(SpellCastingSummoned servant, BlockPos ground, int ticks) {
        // The piglin spawns at -5 on x from the ground spot, away from servants hatched at +2.
        Mob piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(-5, 0, 0));
        TestWorld.host().tick(5);
        // One point of damage whose source is the piglin.
        servant.m_6469_(servant.m_269291_().m_269333_(piglin), 1);
        Set<AbstractSpell> seen = new HashSet<>();
        // Sampled once per tick after the world ticks, so only casts active at a sample point are
        // collected.
        for (int i = 0; i < ticks; i++) {
            TestWorld.host().tick(1);
            if (servant.isCasting()) {
                seen.add(servant.getMagicData().getCastingSpell().getSpell());
            }
        }
        return seen;
    }

    static void castsOnly(Set<AbstractSpell> seen, ResourceLocation... schools) {
        // An empty set fails, so the servant must cast at least once. Each seen spell's school id
        // must be one of those given, and the spell's text is the failure message.
        assertFalse(seen.isEmpty());
        for (AbstractSpell spell : seen) {
            assertTrue(Set.of(schools).contains(spell.getSchoolType().getId()), spell.toString());
        }
    }

    @Test
    void cryomancerCastsIceSpellsInItsArmour() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("cryoOwner", ground);
        GIronCryomancer cryo = SpellCastingSummonedTest.hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, owner, ground.m_7918_(2, 0, 0));
        // 400 ticks of fighting, then every seen spell must belong to the ice school.
        castsOnly(fight(cryo, ground, 400), SchoolRegistry.ICE_RESOURCE);
        assertSame(owner, cryo.getTrueOwner());
        assertSame(ItemRegistry.CRYOMANCER_HELMET.get(), cryo.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(ItemRegistry.CRYOMANCER_CHESTPLATE.get(), cryo.m_6844_(EquipmentSlot.CHEST).m_41720_());
    }

    @Test
    void pyromancerCastsFireSpellsInItsArmour() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("pyroOwner", ground);
        GIronPyromancer pyro = SpellCastingSummonedTest.hatch(GISpawnEggs.PYROMANCER_SERVANT_SPAWN_EGG.get(), GIronPyromancer.class, owner, ground.m_7918_(2, 0, 0));
        castsOnly(fight(pyro, ground, 400), SchoolRegistry.FIRE_RESOURCE);
        assertSame(ItemRegistry.PYROMANCER_HELMET.get(), pyro.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(ItemRegistry.PYROMANCER_CHESTPLATE.get(), pyro.m_6844_(EquipmentSlot.CHEST).m_41720_());
    }

    @Test
    void necromancerCastsBloodSpellsWearingTheCrown() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("necroOwner", ground);
        GIronNecromancer necro = SpellCastingSummonedTest.hatch(GISpawnEggs.NECROMANCER_SERVANT_SPAWN_EGG.get(), GIronNecromancer.class, owner, ground.m_7918_(2, 0, 0));
        castsOnly(fight(necro, ground, 400), SchoolRegistry.BLOOD_RESOURCE);
        assertSame(ItemRegistry.TARNISHED_CROWN.get(), necro.m_6844_(EquipmentSlot.HEAD).m_41720_());
    }

    @Test
    void archevokerCastsEvocationAndTranslatesTheLecternLog() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("evokerOwner", ground);
        GIronArchevoker evoker = SpellCastingSummonedTest.hatch(GISpawnEggs.ARCHEVOKER_SERVANT_SPAWN_EGG.get(), GIronArchevoker.class, owner, ground.m_7918_(2, 0, 0));
        castsOnly(fight(evoker, ground, 400), SchoolRegistry.EVOCATION_RESOURCE);

        // A second spot keeps the logbook check apart from the first fight.
        BlockPos quiet = TestWorld.freshSpot();
        ServerPlayer reader = TestWorld.player("logOwner", quiet);
        GIronArchevoker scribe = SpellCastingSummonedTest.hatch(GISpawnEggs.ARCHEVOKER_SERVANT_SPAWN_EGG.get(), GIronArchevoker.class, reader, quiet.m_7918_(1, 0, 0));
        // The scribe is set staying 1 block from the new spot; the lectern sits at offset 6, 1, 3
        // from that spot.
        scribe.setStaying(true);
        BlockPos lecternPos = quiet.m_7918_(6, 1, 3);
        TestWorld.level().setBlock(lecternPos, Blocks.f_50624_.m_49966_());
        ItemStack log = new ItemStack(Items.f_42615_);
        // The book is marked only by the untranslatedLogbook boolean.
        log.m_41784_().m_128379_("untranslatedLogbook", true);
        LecternBlockEntity lectern = (LecternBlockEntity) TestWorld.level().m_7702_(lecternPos);
        lectern.m_59536_(log);
        // After 200 ticks the lectern's book must carry translatedLogbook set to true and no
        // longer contain the untranslated key.
        TestWorld.host().tick(200);
        CompoundTag tag = lectern.m_59566_().m_41783_();
        assertTrue(tag.m_128471_("translatedLogbook"));
        assertFalse(tag.m_128441_("untranslatedLogbook"));
    }

    @Test
    void ancientKnightSwingsItsSwordAtTheTarget() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("knightOwner", ground);
        GIronAncientKnight knight = SpellCastingSummonedTest.hatch(GISpawnEggs.ANCIENT_KNIGHT_SERVANT_SPAWN_EGG.get(), GIronAncientKnight.class, owner, ground.m_7918_(2, 0, 0));
        Mob piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(-3, 0, 0));
        TestWorld.host().tick(5);
        knight.m_6469_(knight.m_269291_().m_269333_(piglin), 1);
        boolean swung = false;
        // Up to 200 ticks, ending early once the piglin dies; it must be dead by the end.
        for (int i = 0; i < 200 && piglin.m_6084_(); i++) {
            TestWorld.host().tick(1);
            swung |= knight.isMeleeing;
        }
        assertTrue(swung);
        assertFalse(piglin.m_6084_());
        assertSame(ItemRegistry.KEEPER_FLAMBERGE.get(), knight.m_6844_(EquipmentSlot.MAINHAND).m_41720_());
    }

    @Test
    void priestSupportsTheMostHurtFriendDrawsMobsAndLooksLikeAVillager() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("priestOwner", ground);
        GIronPriest priest = SpellCastingSummonedTest.hatch(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get(), GIronPriest.class, owner, ground.m_7918_(2, 0, 0));
        LivingEntity villager = TestWorld.spawn(EntityType.f_20492_, ground.m_7918_(3, 0, 2));
        // Both below 80 % but above 75 %, so the support goal buffs (Fortify) rather than heals.
        owner.m_21153_(owner.m_21233_() * 0.78F);
        villager.m_21153_(villager.m_21233_() * 0.76F);
        Mob piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(-4, 0, -4));
        Set<AbstractSpell> seen = new HashSet<>();
        // Spells are collected over 200 ticks. In that time the piglin, never hit, must turn on
        // the priest while the villager is left untargeted.
        for (int i = 0; i < 200; i++) {
            TestWorld.host().tick(1);
            if (priest.isCasting()) {
                seen.add(priest.getMagicData().getCastingSpell().getSpell());
            }
        }
        // The villager at 76 % is lower than the owner at 78 %, so it is the most hurt friend and
        // becomes the support target.
        assertSame(villager, priest.getSupportTarget());
        assertTrue(seen.contains(SpellRegistry.FORTIFY_SPELL.get()), seen.toString());
        assertSame(priest, piglin.m_5448_());
        assertNull(((Mob) villager).m_5448_());
        assertSame(VillagerProfession.f_35585_, priest.m_7141_().m_35571_());
        assertSame(ItemRegistry.PRIEST_HELMET.get(), priest.m_6844_(EquipmentSlot.HEAD).m_41720_());
        assertSame(ItemRegistry.PRIEST_CHESTPLATE.get(), priest.m_6844_(EquipmentSlot.CHEST).m_41720_());
        // Setting villager data with a new cleric profession leaves the priest's profession at
        // f_35585_.
        priest.m_34375_(new VillagerData(VillagerType.f_35821_, new VillagerProfession("cleric"), 1));
        assertSame(VillagerProfession.f_35585_, priest.m_7141_().m_35571_());
        // The owner hands over one staff of a stack of three.
        ItemStack staves = new ItemStack(ItemRegistry.BLOOD_STAFF.get(), 3);
        use(owner, staves, priest);
        assertEquals(1, priest.m_6844_(EquipmentSlot.MAINHAND).m_41613_());
        assertEquals(2, staves.m_41613_());
    }

    @Test
    void onlyTheOwnersSideCountsAsFriendly() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("sideOwner", ground);
        ServerPlayer stranger = TestWorld.player("sideStranger", ground.m_7918_(0, 0, 6));
        GIronPriest priest = SpellCastingSummonedTest.hatch(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get(), GIronPriest.class, owner, ground.m_7918_(2, 0, 0));
        GIronCryomancer ours = SpellCastingSummonedTest.hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, owner, ground.m_7918_(-2, 0, 0));
        GIronCryomancer theirs = SpellCastingSummonedTest.hatch(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), GIronCryomancer.class, stranger, ground.m_7918_(0, 0, 4));
        Mob piglin = TestWorld.spawn(EntityType.f_20511_, ground.m_7918_(4, 0, -4));
        // Fractions of m_21233_: ours 50 %, theirs 30 %, piglin 20 %, villager 40 %. The
        // stranger's servant and the piglin are lower but passed over, and the villager at 40 %
        // wins over ours at 50 %.
        ours.m_21153_(ours.m_21233_() * 0.5F);
        theirs.m_21153_(theirs.m_21233_() * 0.3F);
        piglin.m_21153_(piglin.m_21233_() * 0.2F);
        LivingEntity villager = TestWorld.spawn(EntityType.f_20492_, ground.m_7918_(3, 0, 3));
        villager.m_21153_(villager.m_21233_() * 0.4F);
        TestWorld.host().tick(3);
        assertSame(villager, priest.getSupportTarget());
        // At 81 % the villager is above the 80 % bound, so ours becomes the support target.
        villager.m_21153_(villager.m_21233_() * 0.81F);
        TestWorld.host().tick(3);
        assertSame(ours, priest.getSupportTarget());
        // With ours restored to m_21233_, nobody left qualifies and the support target clears.
        ours.m_21153_(ours.m_21233_());
        TestWorld.host().tick(3);
        assertNull(priest.getSupportTarget());

        // Setting the priest or the owner as target is refused and leaves none, while the
        // stranger's servant is accepted.
        ours.m_6710_(priest);
        assertNull(ours.m_5448_());
        ours.m_6710_(owner);
        assertNull(ours.m_5448_());
        ours.m_6710_(theirs);
        assertSame(theirs, ours.m_5448_());
    }
}

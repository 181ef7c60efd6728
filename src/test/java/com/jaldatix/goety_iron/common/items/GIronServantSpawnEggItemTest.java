/*
 * Tests the servant spawn egg when used on the ground, on a spawner, in water, and on a client
 * level. A static listener on the Forge event bus copies each priest's owner into
 * OWNERS_AT_FINALIZE during the finalize-spawn event, which lets a test show that the owner is
 * already set when spawning is finalized. The listener stays registered for the life of the class,
 * so the one test that reads the list clears it first.
 */
package com.jaldatix.goety_iron.common.items;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronPriest;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.MobSpawnEvent;
import org.junit.jupiter.api.Test;

class GIronServantSpawnEggItemTest {
    private static final List<LivingEntity> OWNERS_AT_FINALIZE = new ArrayList<>();

    static {
        MinecraftForge.EVENT_BUS.addListener(MobSpawnEvent.FinalizeSpawn.class, e -> {
            if (e.getEntity() instanceof GIronPriest priest) {
                OWNERS_AT_FINALIZE.add(priest.getTrueOwner());
            }
        });
    }

    /**
     * Uses the egg on the given face of pos, aiming at the block centre, and returns the egg's own
     * result.
     */
    private static InteractionResult useOn(Player player, ItemStack egg, BlockPos pos, Direction face) {
        player.m_21008_(InteractionHand.MAIN_HAND, egg);
        return egg.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), face, pos, false)));
    }

    private static List<GIronPriest> priestsNear(BlockPos pos) {
        // Counts every priest within 4 blocks of pos, whoever owns it.
        return TestWorld.level().m_6443_(GIronPriest.class, new AABB(pos).m_82400_(4), e -> true);
    }

    @Test
    void sneakingPlayerSpawnsAnOwnedPriestOnTheGround() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer player = TestWorld.player("EggSneaker", ground);
        player.m_20260_(true);
        ItemStack egg = new ItemStack(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get(), 2);
        // Cleared just before the use so that priests spawned by other tests don't count.
        OWNERS_AT_FINALIZE.clear();

        assertEquals(InteractionResult.CONSUME, useOn(player, egg, ground, Direction.UP));

        List<GIronPriest> priests = priestsNear(ground);
        assertEquals(1, priests.size());
        GIronPriest priest = priests.get(0);
        assertSame(player, priest.getTrueOwner());
        // The priest stands in the ground block's x column and more than half a block above its
        // base.
        assertEquals(ground.m_123341_(), priest.m_20183_().m_123341_());
        assertTrue(priest.m_20186_() > ground.m_123342_() + 0.5);
        assertTrue(OWNERS_AT_FINALIZE.contains(player));
        assertFalse(priest.m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_41619_());
        // A survival use takes one egg from the stack of two.
        assertEquals(1, egg.m_41613_());
    }

    @Test
    void standingPlayerSpawnerWaterAndClientLevel() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer player = TestWorld.player("EggStander", ground);
        ItemStack egg = new ItemStack(GISpawnEggs.CRYOMANCER_SERVANT_SPAWN_EGG.get(), 3);

        // Not sneaking: the servant spawns with no owner.
        useOn(player, egg, ground, Direction.UP);
        // The cast to IOwned is needed because the search yields plain living entities; an egg
        // used while not sneaking must leave exactly one ownerless cryomancer.
        assertEquals(1, TestWorld.level().m_6443_(LivingEntity.class, new AABB(ground).m_82400_(3),
                e -> e.m_6095_() == GIEntityType.CRYOMANCER_SERVANT.get()
                        && ((com.Polarice3.Goety.api.entities.IOwned) e).getTrueOwner() == null).size());

        // A spawner takes the egg's type and spawns nothing.
        BlockPos spawnerPos = ground.m_7918_(4, 1, 4);
        TestWorld.level().setBlock(spawnerPos, Blocks.f_50085_.m_49966_());
        // The stack of three is down to two after the ground use; using it on the spawner sets the
        // spawner's type and takes one more egg, leaving one.
        assertEquals(InteractionResult.CONSUME, useOn(player, egg, spawnerPos, Direction.UP));
        assertSame(GIEntityType.CRYOMANCER_SERVANT.get(),
                ((SpawnerBlockEntity) TestWorld.level().m_7702_(spawnerPos)).entityType());
        assertEquals(1, egg.m_41613_());

        // The client level spawns nothing and keeps the egg.
        Player clientPlayer = new Player(TestWorld.host().clientLevel(), "EggClient");
        // On the client level the use returns SUCCESS rather than CONSUME and the count stays at
        // one.
        assertEquals(InteractionResult.SUCCESS, useOn(clientPlayer, egg, ground, Direction.UP));
        assertEquals(1, egg.m_41613_());
    }

    @Test
    void creativeSneakerSpawnsInAimedWaterAndKeepsTheEgg() {
        BlockPos ground = TestWorld.freshSpot();
        BlockPos water = ground.m_7918_(2, 1, 0);
        TestWorld.level().setBlock(water, Blocks.f_49990_.m_49966_());
        ServerPlayer player = TestWorld.player("EggSwimmer", ground);
        player.setCreative(true);
        player.m_20260_(true);
        // The player faces the water block so that using the egg without a block target spawns at
        // the water.
        player.m_7618_(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, Vec3.m_82512_(water));
        ItemStack egg = new ItemStack(GISpawnEggs.PRIEST_SERVANT_SPAWN_EGG.get());
        player.m_21008_(InteractionHand.MAIN_HAND, egg);

        // This use has no block context, so the egg has to find the water from where the player is
        // looking; the priest must stand exactly on the water block.
        assertTrue(egg.m_41682_(TestWorld.level(), player, InteractionHand.MAIN_HAND).m_19089_().m_19077_());
        List<GIronPriest> priests = priestsNear(water);
        assertEquals(1, priests.size());
        assertEquals(water, priests.get(0).m_20183_());
        assertSame(player, priests.get(0).getTrueOwner());
        // A creative player keeps the egg.
        assertEquals(1, egg.m_41613_());
    }
}

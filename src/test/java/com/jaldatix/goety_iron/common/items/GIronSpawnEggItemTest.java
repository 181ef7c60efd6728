/*
 * Builds a plain spawn egg for an existing entity type with its own texture path, checks that the
 * path comes back unchanged and that index 0 yields 0, then uses one egg on a block three blocks
 * away and expects exactly one villager within 8 blocks and an empty stack.
 */
package com.jaldatix.goety_iron.common.items;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class GIronSpawnEggItemTest {
    @Test
    void eggWithItsOwnTextureSpawnsItsEntity() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer player = TestWorld.player("user", ground);
        GIronSpawnEggItem egg = new GIronSpawnEggItem(EntityType.f_20492_, "goety_iron:textures/item/villager_egg.png", new Item.Properties());
        assertEquals("goety_iron:textures/item/villager_egg.png", egg.getTextureLocation().toString());
        assertEquals(0, egg.m_43211_(0));
        ItemStack stack = egg.m_7968_();
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        BlockPos target = ground.m_7918_(3, 0, 0);
        stack.m_41661_(new UseOnContext(player, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(target), Direction.UP, target, false)));
        assertEquals(1, TestWorld.level().m_6443_(Villager.class, player.m_20191_().m_82400_(8), v -> true).size());
        assertTrue(stack.m_41619_());
    }
}

/*
 * Follows one dead king servant from hatching to casting a taught spell. The owner uses the dead
 * king spawn egg on the ground block and then hands the hatched king a root spell scroll, which
 * must be consumed and recorded among its learned spells. A foe is then set as its target and kept
 * alive by respawning until the king is seen casting the root spell, and that cast must be at the
 * spell's maximum level.
 */
package com.jaldatix.goety_iron.common.entities.ai;

import static org.junit.jupiter.api.Assertions.*;

import com.Polarice3.Goety.common.entities.ModEntityType;
import com.Polarice3.Goety.common.entities.hostile.Neollager;
import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.ally.GIronDeadKing;
import com.jaldatix.goety_iron.common.items.GISpawnEggs;

import io.redspace.ironsspellbooks.api.registry.SpellRegistry;
import io.redspace.ironsspellbooks.api.spells.AbstractSpell;
import io.redspace.ironsspellbooks.item.Scroll;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class ServantLearnedSpellGoalTest {

    @Test
    void spellLearnedFromAScrollIsCastInAFight() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer owner = TestWorld.player("Teacher", ground);
        ItemStack egg = new ItemStack(GISpawnEggs.DEAD_KING_SERVANT_SPAWN_EGG.get());
        owner.m_21008_(InteractionHand.MAIN_HAND, egg);
        owner.m_20260_(true);
        egg.m_41661_(new UseOnContext(owner, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
        owner.m_20260_(false);
        // The hatched king is found in a box around the ground block; get(0) throws if the egg
        // spawned nothing there.
        GIronDeadKing king = TestWorld.level().m_6443_(GIronDeadKing.class, new AABB(ground).m_82400_(2), e -> true).get(0);

        AbstractSpell root = SpellRegistry.ROOT_SPELL.get();
        // The scroll is level 2, yet the final check expects the cast at the spell's maximum
        // level, not at the scroll's level.
        ItemStack scroll = Scroll.createScroll(root, 2);
        owner.m_21008_(InteractionHand.MAIN_HAND, scroll);
        // The interaction must report success, use up the scroll and add root to the learned
        // spells.
        assertTrue(owner.m_36157_(king, InteractionHand.MAIN_HAND).m_19077_());
        assertTrue(scroll.m_41619_());
        assertTrue(king.getServantSpellManager().getLearnedSpells().containsKey(root));

        Neollager foe = TestWorld.spawn(ModEntityType.NEOLLAGER.get(), ground.m_7918_(5, 0, 0));
        king.m_6710_(foe);
        boolean castRoot = false;
        // Up to 400 ticks, stopping as soon as the spell being cast is root.
        for (int i = 0; i < 400 && !castRoot; i++) {
            TestWorld.host().tick(1);
            castRoot = king.getMagicData().getCastingSpell().getSpell() == root;
            // A dead foe is replaced at the same spot, and the king is retargeted if it has lost
            // its target, so the fight keeps going until the learned spell comes up.
            if (!foe.m_6084_()) {
                foe = TestWorld.spawn(ModEntityType.NEOLLAGER.get(), ground.m_7918_(5, 0, 0));
            }
            if (king.m_5448_() == null) {
                king.m_6710_(foe);
            }
        }
        assertTrue(castRoot);
        // Read right after the loop exits on the tick the root cast was seen, so the casting data
        // still holds that cast.
        assertEquals(root.getMaxLevel(), king.getMagicData().getCastingSpell().getLevel());
    }
}

/*
 * Tests that an animation a servant plays with playAnimationWithSync reaches its client copy
 * through ClientboundServantSyncAnimation, and that packets for the wrong entity are dropped.
 * servant gives each spawned servant a player owner and ticks the host once before the client copy
 * is fetched. playing ticks that copy's GeckoLib controllers and returns what one named controller
 * is currently playing. Attack names go to ancient_knight_attacks, and other names go to
 * servant_animations.
 */
package com.jaldatix.goety_iron.network;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import com.jaldatix.goety_iron.common.entities.ally.SpellCastingSummoned;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.RawAnimation;

class ClientboundServantSyncAnimationTest {
    /** A servant owned by a player in the level, mirrored to the client. */
    private static <T extends SpellCastingSummoned> T servant(T spawned, ServerPlayer owner) {
        spawned.setTrueOwner(owner);
        TestWorld.host().tick(1);
        return spawned;
    }

    /** Advances the client copy's animations one frame; returns what the named controller plays. */
    private static RawAnimation playing(Entity client, String controller) {
        // The manager is looked up by entity id, so the client copy's id selects its own animation
        // state.
        AnimatableManager<?> manager = ((SpellCastingSummoned) client).getAnimatableInstanceCache().getManagerForId(client.m_19879_());
        // The controllers are ticked once before reading so that a newly received animation is
        // taken up.
        manager.tickControllers();
        return manager.getAnimationControllers().get(controller).getCurrentRawAnimation();
    }

    @Test
    void knightAttackPlayedOnServerStartsOnTheClient() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer player = TestWorld.player("watcher", ground);
        GIronAncientKnight knight = servant(TestWorld.spawn(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), ground), player);
        Entity client = TestWorld.host().clientCopy(knight);
        // Nothing plays on the attack controller before any sync.
        assertNull(playing(client, "ancient_knight_attacks"));
        knight.playAnimationWithSync("DOUBLE_SLASH");
        // The server name DOUBLE_SLASH arrives as the client animation sword_double_slash on the
        // attack controller.
        assertEquals(RawAnimation.begin().thenPlay("sword_double_slash"), playing(client, "ancient_knight_attacks"));
        assertTrue(((GIronAncientKnight) client).isAnimating());
    }

    @Test
    void mismatchedClassOrUuidIsRejectedAndOtherNamesGoToTheBaseAnimations() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer player = TestWorld.player("watcher", ground);
        GIronAncientKnight knight = servant(TestWorld.spawn(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), ground), player);
        GIronNecromancer necromancer = servant(TestWorld.spawn(GIEntityType.NECROMANCER_SERVANT.get(), ground), player);
        Entity client = TestWorld.host().clientCopy(knight);
        // Both are built directly and never spawned, so each has its own UUID; one shares the
        // knight's class and the other does not.
        GIronAncientKnight otherKnight = new GIronAncientKnight(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), TestWorld.level());
        GIronNecromancer otherClass = new GIronNecromancer(GIEntityType.NECROMANCER_SERVANT.get(), TestWorld.level());
        for (Entity impostor : new Entity[]{otherKnight, otherClass}) {
            // Each impostor takes the knight's network id, so the id alone cannot reject it; the
            // packet goes to players tracking the real knight.
            impostor.m_20234_(knight.m_19879_());
            GIronMessages.sendToPlayersTrackingEntity(new ClientboundServantSyncAnimation("SINGLE_STAB", impostor), knight);
        }
        // Neither impostor's SINGLE_STAB started on the knight's client copy.
        assertNull(playing(client, "ancient_knight_attacks"));
        knight.playAnimationWithSync("drink");
        // drink is not an attack, so the attack controller stays empty and the base
        // servant_animations controller plays it.
        assertNull(playing(client, "ancient_knight_attacks"));
        assertEquals(RawAnimation.begin().thenPlay("drink"), playing(client, "servant_animations"));
        necromancer.playAnimationWithSync("drink");
        assertEquals(RawAnimation.begin().thenPlay("drink"), playing(TestWorld.host().clientCopy(necromancer), "servant_animations"));
    }
}

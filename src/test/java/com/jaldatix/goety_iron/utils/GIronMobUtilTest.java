/*
 * Tests GIronMobUtil's lookup of the top owner through a chain of servants and its friendly-fire
 * rule for self, players, teams and owners, on entities placed in TestWorld.
 */
package com.jaldatix.goety_iron.utils;

import static org.junit.jupiter.api.Assertions.*;

import com.jaldatix.goety_iron.TestWorld;
import com.jaldatix.goety_iron.common.entities.GIEntityType;
import com.jaldatix.goety_iron.common.entities.ally.GIronAncientKnight;
import com.jaldatix.goety_iron.common.entities.ally.GIronNecromancer;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Team;
import org.junit.jupiter.api.Test;

class GIronMobUtilTest {
    @Test
    void servantOfAServantAnswersToItsMasterAndSparesIt() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer master = TestWorld.player("master", ground);
        GIronNecromancer necromancer = TestWorld.spawn(GIEntityType.NECROMANCER_SERVANT.get(), ground);
        necromancer.setTrueOwner(master);
        GIronAncientKnight knight = TestWorld.spawn(GIEntityType.ANCIENT_KNIGHT_SERVANT.get(), ground);
        // The knight is owned by the necromancer, which is owned by the player, so the chain has
        // two steps.
        knight.setTrueOwner(necromancer);
        assertSame(master, GIronMobUtil.getMasterOwner(knight));
        assertSame(master, GIronMobUtil.getMasterOwner(necromancer));
        // A player with no owner gives null rather than itself.
        assertNull(GIronMobUtil.getMasterOwner(master));
        assertTrue(GIronMobUtil.isFriendlyFireBetween(knight, master));
        assertTrue(GIronMobUtil.isFriendlyFireBetween(knight, necromancer));
        // An unrelated player is not friendly to the knight.
        assertFalse(GIronMobUtil.isFriendlyFireBetween(knight, TestWorld.player("stranger", ground)));
    }

    @Test
    void friendlyFireFollowsSelfPlayersAndTeams() {
        BlockPos ground = TestWorld.freshSpot();
        ServerPlayer a = TestWorld.player("a", ground), b = TestWorld.player("b", ground);
        // A null attacker gives false, not an exception.
        assertFalse(GIronMobUtil.isFriendlyFireBetween(null, a));
        assertTrue(GIronMobUtil.isFriendlyFireBetween(a, a));
        assertFalse(GIronMobUtil.isFriendlyFireBetween(a, b));
        Team team = new Team("blue");
        a.setTeam(team);
        b.setTeam(team);
        // Sharing a team is not enough here; the pair only counts as friendly after the team flag
        // is set to false below.
        assertFalse(GIronMobUtil.isFriendlyFireBetween(a, b));
        team.m_83355_(false);
        assertTrue(GIronMobUtil.isFriendlyFireBetween(a, b));
        GIronNecromancer servant = TestWorld.spawn(GIEntityType.NECROMANCER_SERVANT.get(), ground);
        servant.setTrueOwner(b);
        servant.setTeam(new Team("red"));
        // The servant is on a different team from its owner but is still friendly to it, so
        // ownership decides before teams do.
        assertTrue(GIronMobUtil.isFriendlyFireBetween(servant, b));
    }
}

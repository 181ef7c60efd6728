// Stand-in for Goety's SEHelper: a player's soul energy, kept in its persistent data.
package com.Polarice3.Goety.utils;

import net.minecraft.world.entity.player.Player;

public class SEHelper {
    private static final String KEY = "GoetySoulEnergy";

    public static int getSESouls(Player player) { return player.getPersistentData().m_128451_(KEY); }

    public static void increaseSESouls(Player player, int amount) { player.getPersistentData().m_128405_(KEY, getSESouls(player) + amount); }

    public static void decreaseSESouls(Player player, int amount) { player.getPersistentData().m_128405_(KEY, Math.max(0, getSESouls(player) - amount)); }

    public static void sendSEUpdatePacket(Player player) {}
}

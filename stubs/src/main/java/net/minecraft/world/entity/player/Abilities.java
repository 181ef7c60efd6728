// Stand-in for Minecraft's Abilities: a player's invulnerable/flying/may-fly/instabuild/may-build flags.
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean f_35934_, f_35937_, f_35938_ = true;
}

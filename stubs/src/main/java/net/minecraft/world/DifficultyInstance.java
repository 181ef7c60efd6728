// Stand-in for Minecraft's DifficultyInstance: the local difficulty from the level difficulty (0-3) and the level's age.
package net.minecraft.world;

public class DifficultyInstance {
}

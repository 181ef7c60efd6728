// Stand-in for Minecraft's DifficultyInstance: the local difficulty handed to spawn hooks (no value is read here).
package net.minecraft.world;

public class DifficultyInstance {
}

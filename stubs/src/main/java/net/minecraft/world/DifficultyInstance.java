// Stand-in for Minecraft's DifficultyInstance: the local difficulty from the level difficulty (0-3) and the level's age.
package net.minecraft.world;

public class DifficultyInstance {
    private final float effective;
    public DifficultyInstance(int difficulty, long gameTime) {
        effective = difficulty == 0 ? 0F : difficulty * (0.75F + 0.25F * Math.min(1F, gameTime / 72000F));
    }
}

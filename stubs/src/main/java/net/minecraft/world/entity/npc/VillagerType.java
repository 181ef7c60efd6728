// Stand-in for Minecraft's VillagerType: a villager's biome type.
package net.minecraft.world.entity.npc;

public final class VillagerType {
    public static final VillagerType f_35821_ = new VillagerType("plains");
    private final String name;
    public VillagerType(String name) { this.name = name; }
    public String toString() { return name; }
}

// Stand-in for Minecraft's VillagerData: an immutable (type, profession, level) triple.
package net.minecraft.world.entity.npc;

public class VillagerData {
    private final VillagerType type;
    private final VillagerProfession profession;
    private final int level;
    public VillagerData(VillagerType type, VillagerProfession profession, int level) { this.type = type; this.profession = profession; this.level = Math.max(1, level); }
    public VillagerProfession m_35571_() { return profession; }
    /**
     * Vanilla can also copy with a new type or level; only the profession can be changed here.
     */
    public VillagerData m_35565_(VillagerProfession p) { return new VillagerData(type, p, level); }
    public boolean equals(Object o) { return o instanceof VillagerData d && d.type == type && d.profession == profession && d.level == level; }
    public int hashCode() { return java.util.Objects.hash(type, profession, level); }
}

// Stand-in for Minecraft's Sensing: per-tick cached line-of-sight checks for a mob.
package net.minecraft.world.entity.ai.sensing;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

public class Sensing {
    private final Mob mob;
    private final Map<Integer, Boolean> seen = new HashMap<>();
    public Sensing(Mob mob) { this.mob = mob; }
    public void m_26789_() { seen.clear(); }
    public boolean m_148306_(Entity e) { return seen.computeIfAbsent(e.m_19879_(), id -> mob.m_142582_(e)); }
}

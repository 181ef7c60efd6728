// Stand-in for Minecraft's StatType: a family of statistics, one cached Stat per value.
package net.minecraft.stats;

import java.util.IdentityHashMap;
import java.util.Map;

public class StatType<T> {
    final String name;
    private final Map<T, Stat<T>> map = new IdentityHashMap<>();
    public StatType(String name) { this.name = name; }
    public Stat<T> m_12902_(T value) { return map.computeIfAbsent(value, v -> new Stat<>(this, v)); }
}

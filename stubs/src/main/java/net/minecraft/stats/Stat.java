// Stand-in for Minecraft's Stat: one statistic, a stat type applied to a value.
package net.minecraft.stats;

public class Stat<T> {
    private final StatType<T> type;
    private final T value;
    Stat(StatType<T> type, T value) { this.type = type; this.value = value; }
    public String toString() { return type.name + ":" + value; }
}

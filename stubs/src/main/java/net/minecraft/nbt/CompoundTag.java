// Stand-in for Minecraft's CompoundTag: a keyed NBT map with typed getters that fall back to 0, "" or empty.
package net.minecraft.nbt;

import java.util.*;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public byte m_7060_() { return 10; }
    public CompoundTag m_6426_() {
        CompoundTag c = new CompoundTag();
        tags.forEach((k, v) -> c.tags.put(k, v.m_6426_()));
        return c;
    }
    public String m_7916_() { return toString(); }
    /**
     * Gives Map text such as {a=1}, not Minecraft's SNBT form {a:1}; m_7916_ returns the same
     * text.
     */
    public String toString() { return tags.toString(); }
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }
    public int hashCode() { return tags.hashCode(); }

    public Set<String> m_128431_() { return tags.keySet(); }
    public boolean m_128456_() { return tags.isEmpty(); }
    public boolean m_128441_(String k) { return tags.containsKey(k); }
    public boolean m_128425_(String k, int type) {
        byte id = m_128435_(k);
        return id == type || type == 99 && id >= 1 && id <= 6;
    }
    public byte m_128435_(String k) { Tag t = tags.get(k); return t == null ? 0 : t.m_7060_(); }
    public Tag m_128423_(String k) { return tags.get(k); }
    /**
     * A null tag throws NullPointerException here, where Minecraft throws
     * IllegalArgumentException.
     */
    public Tag m_128365_(String k, Tag t) { return tags.put(k, Objects.requireNonNull(t)); }
    public void m_128473_(String k) { tags.remove(k); }

    /**
     * Only byte, int, float, double, boolean, string and UUID setters exist; Minecraft's class
     * also stores longs, shorts and arrays.
     */
    public void m_128344_(String k, byte v) { tags.put(k, new ByteTag(v)); }
    public void m_128405_(String k, int v) { tags.put(k, new IntTag(v)); }
    public void m_128350_(String k, float v) { tags.put(k, new FloatTag(v)); }
    public void m_128347_(String k, double v) { tags.put(k, new DoubleTag(v)); }
    public void m_128379_(String k, boolean v) { m_128344_(k, (byte) (v ? 1 : 0)); }
    public void m_128359_(String k, String v) { tags.put(k, StringTag.m_129297_(v)); }
    public void m_128362_(String k, UUID u) {
        long m = u.getMostSignificantBits(), l = u.getLeastSignificantBits();
        tags.put(k, new IntArrayTag(new int[]{(int) (m >> 32), (int) m, (int) (l >> 32), (int) l}));
    }

    private NumericTag num(String k) { return tags.get(k) instanceof NumericTag n ? n : null; }
    public byte m_128445_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7063_(); }
    public int m_128451_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7047_(); }
    public float m_128457_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7057_(); }
    public double m_128459_(String k) { NumericTag n = num(k); return n == null ? 0 : n.m_7061_(); }
    public boolean m_128471_(String k) { return m_128445_(k) != 0; }
    public String m_128461_(String k) { return tags.get(k) instanceof StringTag s ? s.value() : ""; }
    public CompoundTag m_128469_(String k) { return tags.get(k) instanceof CompoundTag c ? c : new CompoundTag(); }
    public ListTag m_128437_(String k, int type) {
        return tags.get(k) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type) ? l : new ListTag();
    }
    public boolean m_128403_(String k) { return tags.get(k) instanceof IntArrayTag a && a.m_128648_().length == 4; }
    public UUID m_128342_(String k) {
        if (tags.get(k) instanceof IntArrayTag a && a.m_128648_().length == 4) {
            int[] i = a.m_128648_();
            return new UUID((long) i[0] << 32 | i[1] & 0xFFFFFFFFL, (long) i[2] << 32 | i[3] & 0xFFFFFFFFL);
        }
        throw new IllegalArgumentException("No UUID at " + k);
    }
}

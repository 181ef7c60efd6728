// Stand-in for Minecraft's NumericTag: an NBT number read as any numeric type.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    protected final Number v;
    protected NumericTag(Number v) { this.v = v; }
    /**
     * Truncates (-1.5 gives -1); Minecraft's float and double tags floor it (-2).
     */
    public int m_7047_() { return v.intValue(); }
    public double m_7061_() { return v.doubleValue(); }
    public float m_7057_() { return v.floatValue(); }
    public byte m_7063_() { return v.byteValue(); }
    public Tag m_6426_() { return this; }
    public String m_7916_() { return v.toString(); }
    public String toString() { return v.toString(); }
    public boolean equals(Object o) { return o != null && o.getClass() == getClass() && ((NumericTag) o).v.equals(v); }
    public int hashCode() { return v.hashCode(); }
}

// Stand-in for Minecraft's StringTag: an NBT string value.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag m_129297_(String s) { return new StringTag(s); }
    public byte m_7060_() { return 8; }
    public Tag m_6426_() { return this; }
    public String m_7916_() { return value; }
    public String toString() { return '"' + value + '"'; }
}

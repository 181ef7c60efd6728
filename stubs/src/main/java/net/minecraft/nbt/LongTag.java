// Stand-in for Minecraft's LongTag: an NBT long value.
package net.minecraft.nbt;

public class LongTag extends NumericTag {
    public LongTag(long v) { super(v); }
    public byte m_7060_() { return 4; }
}

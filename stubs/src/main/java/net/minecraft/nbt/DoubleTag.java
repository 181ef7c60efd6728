// Stand-in for Minecraft's DoubleTag: an NBT double value.
package net.minecraft.nbt;

public class DoubleTag extends NumericTag {
    public DoubleTag(double v) { super(v); }
    public byte m_7060_() { return 6; }
}

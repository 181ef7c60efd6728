// Stand-in for Minecraft's FloatTag: an NBT float value.
package net.minecraft.nbt;

public class FloatTag extends NumericTag {
    public FloatTag(float v) { super(v); }
    public byte m_7060_() { return 5; }
}

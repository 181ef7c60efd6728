// Stand-in for Minecraft's IntTag: an NBT int value.
package net.minecraft.nbt;

public class IntTag extends NumericTag {
    public IntTag(int v) { super(v); }
    public byte m_7060_() { return 3; }
}

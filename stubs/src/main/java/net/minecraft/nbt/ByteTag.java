// Stand-in for Minecraft's ByteTag: an NBT byte value.
package net.minecraft.nbt;

public class ByteTag extends NumericTag {
    public ByteTag(byte v) { super(v); }
    public byte m_7060_() { return 1; }
}

// Stand-in for Minecraft's Tag: the common face of NBT values (type id, copy, text form).
package net.minecraft.nbt;

public interface Tag {
    byte m_7060_();
    Tag m_6426_();
    String m_7916_();
}

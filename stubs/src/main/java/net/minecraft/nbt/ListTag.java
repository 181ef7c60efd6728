// Stand-in for Minecraft's ListTag: an NBT list whose elements all share one tag type.
package net.minecraft.nbt;

import java.util.*;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type;

    public byte m_7060_() { return 9; }
    public byte m_7264_() { return type; }
    public ListTag m_6426_() {
        ListTag l = new ListTag();
        for (Tag t : list) l.add(t.m_6426_());
        return l;
    }
    public String m_7916_() { return list.toString(); }

    public int size() { return list.size(); }
    public Tag get(int i) { return list.get(i); }
    /**
     * Here and in add, any tag is accepted; Minecraft throws on a type unlike the list's.
     */
    public Tag set(int i, Tag t) { type = t.m_7060_(); return list.set(i, t); }
    public void add(int i, Tag t) { type = t.m_7060_(); list.add(i, t); }
    public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = 0; return t; }

    public CompoundTag m_128728_(int i) { return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag(); }
}

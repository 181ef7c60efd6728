// Stand-in for Minecraft's Style: a text colour plus a set of formats (bold, italic, ...).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Objects;
import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style f_131099_ = new Style(null, EnumSet.noneOf(ChatFormatting.class));
    /**
     * Only a named colour and flags are kept; Minecraft's Style also holds hex colours, events,
     * insertion and font.
     */
    private final ChatFormatting color;
    private final EnumSet<ChatFormatting> formats;

    private Style(ChatFormatting color, EnumSet<ChatFormatting> formats) { this.color = color; this.formats = formats; }

    public Style m_131157_(ChatFormatting f) {
        if (f == ChatFormatting.RESET) return f_131099_;
        if (f.m_126664_()) return new Style(f, formats);
        EnumSet<ChatFormatting> s = EnumSet.copyOf(formats);
        s.add(f);
        return new Style(color, s);
    }
    public ChatFormatting colorFormat() { return color; }
    EnumSet<ChatFormatting> formats() { return formats; }
    public boolean equals(Object o) { return o instanceof Style s && s.color == color && s.formats.equals(formats); }
    public int hashCode() { return Objects.hash(color, formats); }
    public String toString() { return "Style{color=" + color + ", formats=" + formats + "}"; }
}

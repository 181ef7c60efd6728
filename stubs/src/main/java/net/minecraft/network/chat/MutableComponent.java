// Stand-in for Minecraft's MutableComponent: a component whose style and siblings can be changed.
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    final String text, key;
    final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public String key() { return key; }
    public Object[] args() { return args; }
    /**
     * A literal gives an empty contents object that exposes no text, unlike Minecraft's literal
     * contents.
     */
    public ComponentContents m_214077_() { return key == null ? new ComponentContents() {} : new TranslatableContents(key); }
    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }
    public MutableComponent m_6270_(Style s) { style = s; return this; }
    public MutableComponent m_130940_(ChatFormatting f) { style = style.m_131157_(f); return this; }
    public MutableComponent m_7220_(Component c) { siblings.add(c); return this; }

    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : translate());
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }
    private String translate() {
        Object[] strings = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : String.valueOf(a)).toArray();
        try {
            // String.format allows any Java specifier; Minecraft's translation parser supports
            // only %s, %n$s and %%.
            return String.format(Language.m_128107_().m_6834_(key), strings);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(c.text, text) && Objects.equals(c.key, key)
                && Arrays.equals(c.args, args) && c.style.equals(style) && c.siblings.equals(siblings);
    }
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), style, siblings); }
    public String toString() { return key == null ? "literal{" + text + "}" : "translation{key='" + key + "', args=" + Arrays.toString(args) + "}"; }
}

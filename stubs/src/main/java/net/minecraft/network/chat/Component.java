// Stand-in for Minecraft's Component: chat text (literal or translatable) with style and siblings, plus its JSON form.
package net.minecraft.network.chat;

import com.google.gson.*;
import java.util.List;
import net.minecraft.ChatFormatting;

public interface Component {
    String getString();
    ComponentContents m_214077_();
    Style m_7383_();
    List<Component> m_7360_();

    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, new Object[0]); }
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, new Object[0]); }
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, args); }
    static MutableComponent m_237119_() { return m_237113_(""); }

    class Serializer {
        public static MutableComponent m_130701_(String json) {
            if (json == null) return null;
            JsonElement e = new JsonParser().parse(json);
            return e.isJsonNull() ? null : read(e);
        }
        public static String m_130703_(Component c) { return c == null ? "null" : write(c).toString(); }

        private static MutableComponent read(JsonElement e) {
            if (e.isJsonPrimitive()) return m_237113_(e.getAsString());
            // A JSON array throws here, while Minecraft reads it as a first component with the
            // rest as siblings.
            JsonObject o = e.getAsJsonObject();
            MutableComponent c;
            // Keys besides text, translate, with, color, format flags and extra, such as
            // clickEvent or hoverEvent, are ignored here but read by Minecraft.
            if (o.has("translate")) {
                JsonArray w = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[w.size()];
                for (int i = 0; i < args.length; i++) args[i] = w.get(i).isJsonPrimitive() ? w.get(i).getAsString() : read(w.get(i));
                c = m_237110_(o.get("translate").getAsString(), args);
            } else c = m_237113_(o.has("text") ? o.get("text").getAsString() : "");
            Style s = Style.f_131099_;
            // Only named colours parse; Minecraft also accepts #RRGGBB hex colours.
            if (o.has("color")) s = s.m_131157_(ChatFormatting.m_126657_(o.get("color").getAsString()));
            for (ChatFormatting f : ChatFormatting.values())
                if (!f.m_126664_() && o.has(f.m_126666_()) && o.get(f.m_126666_()).getAsBoolean()) s = s.m_131157_(f);
            c.m_6270_(s);
            if (o.has("extra")) for (JsonElement x : o.getAsJsonArray("extra")) c.m_7220_(read(x));
            return c;
        }
        private static JsonElement write(Component c) {
            MutableComponent m = (MutableComponent) c;
            JsonObject o = new JsonObject();
            if (m.key == null) o.addProperty("text", m.text);
            else {
                o.addProperty("translate", m.key);
                if (m.args.length > 0) {
                    JsonArray w = new JsonArray();
                    for (Object a : m.args) w.add(a instanceof Component ac ? write(ac) : new JsonPrimitive(String.valueOf(a)));
                    o.add("with", w);
                }
            }
            Style s = m.m_7383_();
            if (s.colorFormat() != null) o.addProperty("color", s.colorFormat().m_126666_());
            for (ChatFormatting f : s.formats()) o.addProperty(f.m_126666_(), true);
            if (!m.m_7360_().isEmpty()) {
                JsonArray x = new JsonArray();
                for (Component sib : m.m_7360_()) x.add(write(sib));
                o.add("extra", x);
            }
            return o;
        }
    }
}

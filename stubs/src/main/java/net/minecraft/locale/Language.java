// Stand-in for Minecraft's Language: en_us translations, read per namespace from assets/<namespace>/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, Map<String, String>> byNamespace = new ConcurrentHashMap<>();

    public static Language m_128107_() { return INSTANCE; }
    public String m_6834_(String key) {
        String[] parts = key.split("\\.");
        return parts.length < 2 ? key : byNamespace.computeIfAbsent(parts[1], Language::load).getOrDefault(key, key);
    }

    private static Map<String, String> load(String namespace) {
        Map<String, String> map = new HashMap<>();
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in != null) for (Map.Entry<String, JsonElement> e : new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) map.put(e.getKey(), e.getValue().getAsString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return map;
    }
}

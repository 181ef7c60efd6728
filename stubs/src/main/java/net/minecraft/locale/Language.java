// Stand-in for Minecraft's Language: en_us translations read from every assets/*/lang/en_us.json on the class path.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.zip.ZipFile;

public class Language {
    private static volatile Language instance;
    private final Map<String, String> map;

    public Language(Map<String, String> map) { this.map = map; }
    public static Language m_128107_() {
        if (instance == null) instance = loadFrom(Thread.currentThread().getContextClassLoader());
        return instance;
    }
    public String m_6834_(String key) { return map.getOrDefault(key, key); }

    public static Language loadFrom(ClassLoader cl) {
        Set<Path> roots = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!e.isEmpty()) roots.add(Path.of(e));
        Map<String, String> map = new HashMap<>();
        try {
            for (URL u : Collections.list(cl.getResources("assets"))) {
                String s = u.toString();
                if (s.startsWith("jar:")) roots.add(Path.of(new URL(s.substring(4, s.indexOf("!/"))).toURI()));
                else if (s.startsWith("file:")) roots.add(Path.of(u.toURI()).getParent());
            }
            for (Path root : roots) {
                if (Files.isDirectory(root.resolve("assets"))) {
                    try (DirectoryStream<Path> ds = Files.newDirectoryStream(root.resolve("assets"))) {
                        for (Path ns : ds) {
                            Path f = ns.resolve("lang/en_us.json");
                            if (Files.isRegularFile(f)) try (InputStream in = Files.newInputStream(f)) { read(in, map); }
                        }
                    }
                } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
                    try (ZipFile z = new ZipFile(root.toFile())) {
                        for (var en : Collections.list(z.entries()))
                            if (en.getName().matches("assets/[^/]+/lang/en_us\\.json")) try (InputStream in = z.getInputStream(en)) { read(in, map); }
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Could not load language files", e);
        }
        return new Language(map);
    }

    private static void read(InputStream in, Map<String, String> map) {
        JsonElement root = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
        for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) map.put(e.getKey(), e.getValue().getAsString());
    }
}

// Stand-in for Forge's mod file scan (FML's): finds @Mod and @Mod.EventBusSubscriber classes in class roots with ASM, without loading them.
package standin.host;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

final class ModScanner {
    record Found(Path root, String className, String modId, boolean subscriber, String bus, List<String> dists) {}

    /**
     * Any directory or jar given here is scanned, whether or not it has a mods.toml. FML scans
     * only files that declare mods in META-INF/mods.toml.
     */
    static List<Found> scan(Path root) throws IOException {
        List<Found> out = new ArrayList<>();
        if (Files.isDirectory(root)) {
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator)
                    try (InputStream in = Files.newInputStream(p)) { read(root, in, out); }
            }
        } else if (Files.isRegularFile(root) && root.toString().endsWith(".jar")) {
            try (JarFile jar = new JarFile(root.toFile())) {
                for (JarEntry e : Collections.list(jar.entries()))
                    if (e.getName().endsWith(".class") && !e.getName().startsWith("META-INF/"))
                        try (InputStream in = jar.getInputStream(e)) { read(root, in, out); }
            }
        }
        out.sort(Comparator.comparing(Found::className));
        return out;
    }

    private static void read(Path root, InputStream in, List<Found> out) throws IOException {
        ClassNode node = new ClassNode();
        new ClassReader(in).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        if (node.visibleAnnotations == null || node.name.endsWith("module-info")) return;
        for (AnnotationNode a : node.visibleAnnotations) {
            Map<String, Object> v = new HashMap<>();
            if (a.values != null) for (int i = 0; i + 1 < a.values.size(); i += 2) v.put((String) a.values.get(i), a.values.get(i + 1));
            String cls = node.name.replace('/', '.');
            if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod;"))
                out.add(new Found(root, cls, (String) v.get("value"), false, null, List.of()));
            else if (a.desc.equals("Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;")) {
                List<String> dists = new ArrayList<>();
                if (v.get("value") instanceof List<?> l) for (Object o : l) dists.add(((String[]) o)[1]);
                else dists.addAll(List.of("CLIENT", "DEDICATED_SERVER"));
                String bus = v.get("bus") instanceof String[] e ? e[1] : "FORGE";
                out.add(new Found(root, cls, (String) v.getOrDefault("modid", ""), true, bus, dists));
            }
        }
    }
}

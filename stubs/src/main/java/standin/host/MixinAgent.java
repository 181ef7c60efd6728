// Stand-in for Forge's mixin launch: Java agent that applies the MixinConfigs named by mod manifests with the real Mixin runtime.
package standin.host;

import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent implements ClassFileTransformer {
    public static final List<String> CONFIGS = new ArrayList<>();
    public static final List<URL> MOD_ROOTS = new ArrayList<>();
    public static volatile boolean active;
    public static final Set<String> APPLIED = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/", "org/objectweb/asm/", "standin/host/"};
    private final IMixinTransformer transformer;

    private MixinAgent(IMixinTransformer transformer) { this.transformer = transformer; }

    public static void premain(String args, Instrumentation inst) throws Exception {
        if (System.getProperty("mixin.service") == null) System.setProperty("mixin.service", StandinMixinService.class.getName());
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        // Configs are taken from every manifest on the system class path that names MixinConfigs.
        // Forge reads them only from the manifests of loaded mod files.
        for (URL url : Collections.list(cl.getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String attr = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (attr == null) continue;
                String s = url.toString();
                MOD_ROOTS.add(new URL(s.substring(0, s.length() - "META-INF/MANIFEST.MF".length())));
                for (String c : attr.split(",")) if (!c.isBlank() && !CONFIGS.contains(c.trim())) CONFIGS.add(c.trim());
            }
        }
        MixinBootstrap.init();
        for (String c : CONFIGS) Mixins.addConfiguration(c);
        StandinMixinService.phases.accept(MixinEnvironment.Phase.INIT);
        StandinMixinService.phases.accept(MixinEnvironment.Phase.DEFAULT);
        // The side comes from the agent argument and is client unless that argument is exactly
        // "server". Under Forge it follows the running distribution.
        MixinEnvironment.getDefaultEnvironment().setSide("server".equals(args) ? MixinEnvironment.Side.SERVER : MixinEnvironment.Side.CLIENT);
        active = true;
        inst.addTransformer(new MixinAgent(StandinMixinService.instance.transformerFactory().createTransformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
        if (loader == null || name == null) return null;
        for (String p : SKIP) if (name.startsWith(p)) return null;
        try {
            String dotted = name.replace('/', '.');
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            if (out == null || out == bytes) return null;
            ClassNode node = new ClassNode();
            new ClassReader(out).accept(node, ClassReader.SKIP_CODE);
            for (MethodNode m : node.methods) if (m.visibleAnnotations != null) for (AnnotationNode a : m.visibleAnnotations)
                if (a.desc.endsWith("/MixinMerged;")) for (int i = 0; i + 1 < a.values.size(); i += 2)
                    if ("mixin".equals(a.values.get(i))) APPLIED.add(a.values.get(i + 1) + " -> " + dotted);
            return out;
        } catch (Throwable t) {
            System.err.println("[standin] mixin transform of " + name + " failed:");
            t.printStackTrace();
            return null;
        }
    }
}

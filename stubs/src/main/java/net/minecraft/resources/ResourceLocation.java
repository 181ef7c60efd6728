// Stand-in for Minecraft's ResourceLocation: a checked namespace:path id ("minecraft" when no namespace is given).
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace, path;

    public ResourceLocation(String ns, String path) {
        this.namespace = ns.isEmpty() ? "minecraft" : ns;
        this.path = path;
        if (!valid(namespace, "[a-z0-9_.-]+")) throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: " + namespace + ":" + path);
        if (!valid(path, "[a-z0-9/._-]*")) throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: " + namespace + ":" + path);
    }
    public ResourceLocation(String id) { this(split(id)[0], split(id)[1]); }

    private static boolean valid(String s, String re) { return s.matches(re); }
    private static String[] split(String id) {
        int i = id.indexOf(':');
        return i < 0 ? new String[]{"minecraft", id} : new String[]{id.substring(0, i), id.substring(i + 1)};
    }
    public static ResourceLocation m_135820_(String id) {
        try { return new ResourceLocation(id); } catch (ResourceLocationException e) { return null; }
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }
    public String toString() { return namespace + ":" + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}

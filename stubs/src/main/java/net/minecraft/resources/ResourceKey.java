// Stand-in for Minecraft's ResourceKey: a value's id paired with the id of the registry it belongs to.
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private static final ResourceLocation ROOT = new ResourceLocation("root");
    private final ResourceLocation registry, location;

    private ResourceKey(ResourceLocation registry, ResourceLocation location) { this.registry = registry; this.location = location; }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation loc) { return new ResourceKey<>(ROOT, loc); }

    public ResourceLocation m_135782_() { return location; }
    public String toString() { return "ResourceKey[" + registry + " / " + location + "]"; }
    public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.registry.equals(registry) && k.location.equals(location); }
    public int hashCode() { return 31 * registry.hashCode() + location.hashCode(); }
}

// Stand-in for Minecraft's ResourceKey: the id of a registry (only registry keys are made here).
package net.minecraft.resources;

import net.minecraft.core.Registry;

public final class ResourceKey<T> {
    private final ResourceLocation location;

    private ResourceKey(ResourceLocation location) { this.location = location; }
    public static <T> ResourceKey<Registry<T>> m_135788_(ResourceLocation loc) { return new ResourceKey<>(loc); }

    public ResourceLocation m_135782_() { return location; }
    public String toString() { return "ResourceKey[root / " + location + "]"; }
    public boolean equals(Object o) { return o instanceof ResourceKey<?> k && k.location.equals(location); }
    public int hashCode() { return location.hashCode(); }
}

// Stand-in for Minecraft's MappedRegistry: an insertion-ordered registry filled through the stand-in register().
package net.minecraft.core;

import java.util.*;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) { this.key = key; }

    /**
     * This stub accepts entries at any time. Minecraft's registry throws once it has been frozen.
     */
    public T register(ResourceLocation id, T value) {
        Objects.requireNonNull(value, "value");
        if (byId.containsKey(id)) throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + key.m_135782_());
        if (byValue.containsKey(value)) throw new IllegalStateException("Adding duplicate value '" + value + "' to registry " + key.m_135782_());
        byId.put(id, value);
        byValue.put(value, id);
        return value;
    }

    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }
    public T m_7745_(ResourceLocation id) { return id == null ? null : byId.get(id); }
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }
    public boolean m_7804_(ResourceLocation id) { return byId.containsKey(id); }
    public Set<ResourceLocation> m_6566_() { return Collections.unmodifiableSet(byId.keySet()); }
    public Iterator<T> iterator() { return Collections.unmodifiableCollection(byId.values()).iterator(); }
    public String toString() { return "Registry[" + key.m_135782_() + "]"; }
}

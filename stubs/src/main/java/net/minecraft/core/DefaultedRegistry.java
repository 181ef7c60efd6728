// Stand-in for Minecraft's DefaultedRegistry: a mapped registry answering unknown ids with its default entry.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(String defaultKey, ResourceKey<? extends Registry<T>> key) { super(key); this.defaultKey = new ResourceLocation(defaultKey); }
    public T m_7745_(ResourceLocation id) { T v = super.m_7745_(id); return v != null ? v : super.m_7745_(defaultKey); }
    public ResourceLocation m_7981_(T value) { ResourceLocation id = super.m_7981_(value); return id != null ? id : defaultKey; }
}

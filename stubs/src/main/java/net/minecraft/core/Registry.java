// Stand-in for Minecraft's Registry: id <-> value lookups over a registry's entries.
package net.minecraft.core;

import java.util.Set;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    ResourceKey<? extends Registry<T>> m_123023_();
    T m_7745_(ResourceLocation id);
    ResourceLocation m_7981_(T value);
    boolean m_7804_(ResourceLocation id);
    Set<ResourceLocation> m_6566_();

}

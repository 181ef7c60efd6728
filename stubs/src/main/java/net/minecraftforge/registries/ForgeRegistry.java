// Stand-in for Forge's ForgeRegistry: an IForgeRegistry over a vanilla MappedRegistry (built-in or made by a mod).
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final MappedRegistry<V> registry;

    public ForgeRegistry(MappedRegistry<V> registry) { this.registry = registry; }

    @SuppressWarnings("unchecked") @Override public ResourceKey<Registry<V>> getRegistryKey() { return (ResourceKey<Registry<V>>) registry.m_123023_(); }
    @Override public ResourceLocation getKey(V value) { return registry.m_7981_(value); }
    @Override public V getValue(ResourceLocation key) { return registry.m_7745_(key); }
}

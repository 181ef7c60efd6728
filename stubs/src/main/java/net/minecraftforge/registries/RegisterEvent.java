// Stand-in for Forge's RegisterEvent: posted on mod buses once per registry; entries registered here go into it.
package net.minecraftforge.registries;

import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<? extends Registry<?>> key;
    private final MappedRegistry<?> registry;

    public RegisterEvent(ResourceKey<? extends Registry<?>> key, MappedRegistry<?> registry) { this.key = key; this.registry = registry; }

    public ResourceKey<? extends Registry<?>> getRegistryKey() { return key; }
    public Registry<?> getVanillaRegistry() { return registry; }

    @SuppressWarnings("unchecked")
    public <T> void register(ResourceKey<? extends Registry<T>> registryKey, ResourceLocation name, Supplier<T> value) {
        if (key.equals(registryKey)) ((MappedRegistry<T>) registry).register(name, value.get());
    }
}

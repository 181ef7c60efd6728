// Stand-in for Forge's RegisterEvent: posted on mod buses once per registry, carrying that registry.
package net.minecraftforge.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.eventbus.api.Event;

public class RegisterEvent extends Event {
    private final ResourceKey<?> key;
    private final MappedRegistry<?> registry;
    public RegisterEvent(ResourceKey<?> key, MappedRegistry<?> registry) { this.key = key; this.registry = registry; }
    public ResourceKey<?> getRegistryKey() { return key; }
    public MappedRegistry<?> getVanillaRegistry() { return registry; }
}

// Stand-in for Forge's DeferredRegister: collects named suppliers and registers them when its registry's RegisterEvent arrives.
package net.minecraftforge.registries;

import java.util.*;
import java.util.function.Supplier;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final String modid;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();
    private DeferredRegister(ResourceKey<? extends Registry<T>> key, String modid) { this.key = key; this.modid = modid; }
    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modid) { return new DeferredRegister<>(registry.getRegistryKey(), modid); }
    public static <B> DeferredRegister<B> create(ResourceKey<? extends Registry<B>> key, String modid) { return new DeferredRegister<>(key, modid); }
    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        // A repeated name is not rejected here, unlike Forge, which throws on a duplicate
        // registration.
        RegistryObject<I> ro = new RegistryObject<>(new ResourceLocation(modid, name));
        entries.put((RegistryObject<T>) ro, sup);
        return ro;
    }
    // Makes the mod's own registry right away (Forge does it at NewRegistryEvent, before any RegisterEvent).
    @SuppressWarnings("unchecked")
    public Supplier<IForgeRegistry<T>> makeRegistry() {
        MappedRegistry<T> reg = (MappedRegistry<T>) BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
        if (reg == null) BuiltInRegistries.f_257047_.register(key.m_135782_(), reg = new MappedRegistry<>(key));
        IForgeRegistry<T> forge = new ForgeRegistry<>(reg);
        return () -> forge;
    }
    @SuppressWarnings("unchecked")
    public void register(IEventBus bus) {
        // Each call adds another listener here; Forge throws if a DeferredRegister is registered
        // to more than one bus.
        bus.addListener(RegisterEvent.class, event -> {
            if (!event.getRegistryKey().equals(key)) return;
            MappedRegistry<T> reg = (MappedRegistry<T>) event.getVanillaRegistry();
            entries.forEach((ro, sup) -> ro.bind(reg.register(ro.getId(), sup.get())));
        });
    }
    public Collection<RegistryObject<T>> getEntries() { return entries.keySet(); }
}

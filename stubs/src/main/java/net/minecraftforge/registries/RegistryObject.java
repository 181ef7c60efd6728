// Stand-in for Forge's RegistryObject: a named entry of a DeferredRegister, bound to its value when registered.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    void bind(T v) { value = v; }
    public ResourceLocation getId() { return id; }
    public boolean isPresent() { return value != null; }
    @Override public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }
}

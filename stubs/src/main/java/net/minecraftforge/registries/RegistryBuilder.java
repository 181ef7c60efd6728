// Stand-in for Forge's RegistryBuilder: options for a mod-made registry (accepted, nothing to tune here).
package net.minecraftforge.registries;

public class RegistryBuilder<T> {
}

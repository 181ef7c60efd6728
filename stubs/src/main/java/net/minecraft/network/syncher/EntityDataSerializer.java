// Stand-in for Minecraft's EntityDataSerializer: copies a synched value (values are immutable here, so a copy is the value).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default T m_7020_(T value) { return value; }
}

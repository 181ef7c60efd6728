// Stand-in for Minecraft's RandomSource: random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random()); }
    static RandomSource m_216335_(long seed) { return new Impl(new Random(seed)); }

    Random random();
    default boolean m_188499_() { return random().nextBoolean(); }
    default float m_188501_() { return random().nextFloat(); }
    default double m_188500_() { return random().nextDouble(); }
    default double m_188583_() { return random().nextGaussian(); }
    default int m_188502_() { return random().nextInt(); }
    default long m_188505_() { return random().nextLong(); }
    default int m_188503_(int bound) { return random().nextInt(bound); }
    default int m_216332_(int min, int maxInclusive) { return min + m_188503_(maxInclusive - min + 1); }
    default int m_216339_(int min, int maxExclusive) { return min + m_188503_(maxExclusive - min); }
    default void m_188584_(long seed) { random().setSeed(seed); }

    record Impl(Random random) implements RandomSource {}
}

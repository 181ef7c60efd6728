// Stand-in for Minecraft's RandomSource: random numbers backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    static RandomSource m_216327_() { return new Impl(new Random()); }

    Random random();
    default boolean m_188499_() { return random().nextBoolean(); }
    default float m_188501_() { return random().nextFloat(); }
    default double m_188583_() { return random().nextGaussian(); }
    default int m_188503_(int bound) { return random().nextInt(bound); }

    record Impl(Random random) implements RandomSource {}
}

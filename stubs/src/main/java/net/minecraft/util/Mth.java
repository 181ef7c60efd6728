// Stand-in for Minecraft's Mth: small float/double maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    /**
     * Uses exact Math.sin, where Minecraft's Mth.sin reads a lookup table.
     */
    public static float m_14031_(float r) { return (float) Math.sin(r); }
    public static float m_14089_(float r) { return (float) Math.cos(r); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static float m_14148_(float from, float to, float max) { return from + Math.max(-max, Math.min(max, ((to - from) % 360 + 540) % 360 - 180)); }
}

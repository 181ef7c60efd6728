// Stand-in for Minecraft's Mth: small float/double maths helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {}
    public static float m_14031_(float r) { return (float) Math.sin(r); }
    public static float m_14089_(float r) { return (float) Math.cos(r); }
    public static float m_14116_(float v) { return (float) Math.sqrt(v); }
    public static int m_14107_(double v) { return (int) Math.floor(v); }
    public static int m_14143_(float v) { return (int) Math.floor(v); }
    public static int m_14045_(int v, int lo, int hi) { return Math.min(Math.max(v, lo), hi); }
    public static float m_14036_(float v, float lo, float hi) { return Math.min(Math.max(v, lo), hi); }
    public static double m_14008_(double v, double lo, double hi) { return Math.min(Math.max(v, lo), hi); }
    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }
    public static float m_14177_(float deg) { float d = deg % 360f; if (d >= 180f) d -= 360f; if (d < -180f) d += 360f; return d; }
}

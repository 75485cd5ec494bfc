// Plain stand-in for Minecraft's Mth: the few math helpers the mod calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static double m_14008_(double value, double min, double max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static int m_14045_(int value, int min, int max) { // clamp
        return value < min ? min : Math.min(value, max);
    }

    public static float m_14031_(float value) { // sin
        return (float) Math.sin(value);
    }

    public static int m_14143_(float value) { // floor
        return (int) Math.floor(value);
    }

    public static int m_14167_(float value) { // ceil
        return (int) Math.ceil(value);
    }
}

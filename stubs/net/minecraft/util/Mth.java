// Stand-in for Minecraft's Mth math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** ceil(value) */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }

    public static double wrapDegrees(double degrees) {
        double wrapped = degrees % 360.0;
        if (wrapped >= 180.0) {
            wrapped -= 360.0;
        }
        if (wrapped < -180.0) {
            wrapped += 360.0;
        }
        return wrapped;
    }
}

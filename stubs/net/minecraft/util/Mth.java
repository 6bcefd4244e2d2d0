// Stand-in for Minecraft's Mth math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** ceil(value) */
    public static int m_14167_(float value) {
        return (int) Math.ceil(value);
    }
}

// Stand-in for Minecraft's FluidState: no fluid, or a source of water or lava.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(null);
    public static final FluidState WATER = new FluidState("water");
    public static final FluidState LAVA = new FluidState("lava");

    private final String fluid;

    private FluidState(String fluid) {
        this.fluid = fluid;
    }

    /** isEmpty */
    public boolean m_76178_() {
        return fluid == null;
    }

    /** isSource: every fluid block here is a source */
    public boolean m_76170_() {
        return fluid != null;
    }

    public boolean isWater() {
        return this == WATER;
    }

    public boolean isLava() {
        return this == LAVA;
    }
}

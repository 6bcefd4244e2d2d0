// Stand-in for Minecraft's SoundType: the sounds of a block material.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

public final class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.f_12447_);
    public static final SoundType WOOD = new SoundType(place("wood"));
    public static final SoundType GRAVEL = new SoundType(place("gravel"));
    public static final SoundType GRASS = new SoundType(place("grass"));
    public static final SoundType SAND = new SoundType(place("sand"));
    public static final SoundType GLASS = new SoundType(place("glass"));
    public static final SoundType METAL = new SoundType(place("metal"));

    /**
     * Holds only a place sound; Minecraft's SoundType also has break, step, hit and fall sounds,
     * volume and pitch.
     */
    private final SoundEvent placeSound;

    private SoundType(SoundEvent placeSound) {
        this.placeSound = placeSound;
    }

    private static SoundEvent place(String material) {
        return SoundEvent.createVariableRangeEvent(new ResourceLocation("minecraft", "block." + material + ".place"));
    }

    /** getPlaceSound */
    public SoundEvent m_56777_() {
        return placeSound;
    }
}

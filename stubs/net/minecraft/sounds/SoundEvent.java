// Stand-in for Minecraft's SoundEvent: a named sound; playing one only logs it.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvent {
    private final ResourceLocation location;

    private SoundEvent(ResourceLocation location) {
        this.location = location;
    }

    public static SoundEvent createVariableRangeEvent(ResourceLocation location) {
        return new SoundEvent(location);
    }

    static SoundEvent of(String id) {
        return new SoundEvent(ResourceLocation.parse(id));
    }

    @Override
    public String toString() {
        return location.toString();
    }
}

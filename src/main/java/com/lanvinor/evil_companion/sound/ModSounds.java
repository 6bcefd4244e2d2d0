/*
 * Supplies named sound handles for boss events, each mapped to an existing SoundEvents constant. A
 * deferred register for the "evil_companion" namespace sits alongside them. Callers use the BOSS_*
 * suppliers directly.
 */
package com.lanvinor.evil_companion.sound;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModSounds {
    private ModSounds() {}

    /**
     * Deferred register bound to the sound event registry under the "evil_companion" namespace;
     * none of the suppliers below are created through it.
     */
    public static final DeferredRegister<SoundEvent> SOUND_EVENTS =
            DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "evil_companion");

    /**
     * Each supplier is a lambda that returns a SoundEvents constant on every get call, so callers
     * receive a built-in sound that needs no registry entry of its own.
     */
    public static final java.util.function.Supplier<SoundEvent> BOSS_TELEPORT = () -> SoundEvents.f_11852_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_STEAL = () -> SoundEvents.f_12019_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_SPAWN = () -> SoundEvents.f_12616_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_ANGRY = () -> SoundEvents.f_12363_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_LEVEL_UP = () -> SoundEvents.f_12275_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_ESCAPE_TRAP = () -> SoundEvents.f_12601_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_SHIELD_BLOCK = () -> SoundEvents.f_12346_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_DEATH = () -> SoundEvents.f_12556_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_HURT = () -> SoundEvents.f_12323_;
    public static final java.util.function.Supplier<SoundEvent> BOSS_MINION_SPAWN = () -> SoundEvents.f_12609_;
}

// Stand-in for Minecraft's ParticleTypes: the vanilla particles the mod sends.
package net.minecraft.core.particles;

/**
 * Holds only eleven of the game's particle types, so any other particle cannot be named.
 */
public final class ParticleTypes {
    private ParticleTypes() {
    }

    /** FLAME */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("minecraft:flame");

    /** HAPPY_VILLAGER */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("minecraft:happy_villager");

    /** POOF */
    public static final SimpleParticleType f_123759_ = new SimpleParticleType("minecraft:poof");

    /** PORTAL */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("minecraft:portal");

    /** SMOKE */
    public static final SimpleParticleType f_123762_ = new SimpleParticleType("minecraft:smoke");

    /** SWEEP_ATTACK */
    public static final SimpleParticleType f_123766_ = new SimpleParticleType("minecraft:sweep_attack");

    /** CLOUD */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("minecraft:cloud");

    /** CRIT */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("minecraft:crit");

    /** DRAGON_BREATH */
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("minecraft:dragon_breath");

    /** ENCHANT */
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("minecraft:enchant");

    /** END_ROD */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("minecraft:end_rod");
}

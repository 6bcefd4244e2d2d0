// Stand-in for Minecraft's MobEffects.
package net.minecraft.world.effect;

/**
 * These effects carry only an id, without Minecraft's category, colour, attribute modifiers or
 * registry entry.
 */
public final class MobEffects {
    /** MOVEMENT_SPEED */
    public static final MobEffect f_19596_ = new MobEffect("speed");
    /** MOVEMENT_SLOWDOWN */
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    /** DAMAGE_BOOST */
    public static final MobEffect f_19600_ = new MobEffect("strength");
    /** JUMP */
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    /** REGENERATION */
    public static final MobEffect f_19605_ = new MobEffect("regeneration");
    /** DAMAGE_RESISTANCE */
    public static final MobEffect f_19606_ = new MobEffect("resistance");
    /** BLINDNESS */
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    /** WEAKNESS */
    public static final MobEffect f_19613_ = new MobEffect("weakness");
    /** WITHER */
    public static final MobEffect f_19615_ = new MobEffect("wither");
    /** GLOWING */
    public static final MobEffect f_19619_ = new MobEffect("glowing");

    private MobEffects() {
    }
}

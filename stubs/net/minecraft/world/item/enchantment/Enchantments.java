// Stand-in for Minecraft's Enchantments: the vanilla enchantments, with their max levels.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Only these enchantments are registered here, while Minecraft registers every vanilla one. A tag
 * entry naming any other id, such as fire_protection, resolves to null, and EnchantmentHelper
 * skips it.
 */
public final class Enchantments {
    /** ALL_DAMAGE_PROTECTION */
    public static final Enchantment f_44965_ = register("protection", 4, false);
    /** FALL_PROTECTION */
    public static final Enchantment f_44967_ = register("feather_falling", 4, false);
    /** RESPIRATION */
    public static final Enchantment f_44970_ = register("respiration", 3, false);
    /** AQUA_AFFINITY */
    public static final Enchantment f_44971_ = register("aqua_affinity", 1, false);
    /** THORNS */
    public static final Enchantment f_44972_ = register("thorns", 3, false);
    /** DEPTH_STRIDER */
    public static final Enchantment f_44973_ = register("depth_strider", 3, false);
    /** SHARPNESS */
    public static final Enchantment f_44977_ = register("sharpness", 5, false);
    /** KNOCKBACK */
    public static final Enchantment f_44980_ = register("knockback", 2, false);
    /** FIRE_ASPECT */
    public static final Enchantment f_44981_ = register("fire_aspect", 2, false);
    /** MOB_LOOTING */
    public static final Enchantment f_44982_ = register("looting", 3, false);
    /** SWEEPING_EDGE */
    public static final Enchantment f_44983_ = register("sweeping", 3, false);
    /** UNBREAKING */
    public static final Enchantment f_44986_ = register("unbreaking", 3, false);
    public static final Enchantment EFFICIENCY = register("efficiency", 5, false);
    public static final Enchantment SILK_TOUCH = register("silk_touch", 1, false);
    public static final Enchantment FORTUNE = register("fortune", 3, false);
    public static final Enchantment POWER = register("power", 5, false);
    public static final Enchantment MENDING = register("mending", 1, false);
    public static final Enchantment BINDING_CURSE = register("binding_curse", 1, true);
    public static final Enchantment VANISHING_CURSE = register("vanishing_curse", 1, true);

    private Enchantments() {
    }

    private static Enchantment register(String id, int maxLevel, boolean curse) {
        return BuiltInRegistries.f_256876_.register(new ResourceLocation("minecraft", id), new Enchantment(maxLevel, curse));
    }
}

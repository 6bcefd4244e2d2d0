// Stand-in for Minecraft's Stats.
package net.minecraft.stats;

import net.minecraft.world.entity.EntityType;

/**
 * Only the killed stat type exists here.
 */
public final class Stats {
    /** ENTITY_KILLED */
    public static final StatType<EntityType<?>> f_12986_ = new StatType<>("minecraft:killed");

    private Stats() {
    }
}

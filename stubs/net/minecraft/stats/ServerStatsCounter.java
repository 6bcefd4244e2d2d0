// Stand-in for Minecraft's ServerStatsCounter: statistics saved with the player (kills by entity type here).
package net.minecraft.stats;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

public class ServerStatsCounter extends StatsCounter {
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        values.forEach((stat, value) -> {
            // Only statistics about entity types are written and only kills are read back;
            // Minecraft saves every statistic, as JSON.
            if (stat.value() instanceof EntityType<?> type) {
                tag.m_128405_(stat.type().getName() + "/" + type.getId(), value);
            }
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        values.clear();
        for (String key : tag.getAllKeys()) {
            int slash = key.indexOf('/');
            if (key.substring(0, slash).equals(Stats.f_12986_.getName())) {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(key.substring(slash + 1)));
                if (type != null) {
                    values.put(Stats.f_12986_.m_12902_(type), tag.m_128451_(key));
                }
            }
        }
    }
}

/*
 * Keeps a boss level and a cooldown counted in ticks as world saved data under the tags "level"
 * and "cooldown". get resolves the overworld when the server provides one, so every dimension
 * reads and changes the same instance. Each mutator calls m_77762_ after changing a value, and
 * tickCooldown calls it only when the cooldown moves.
 */
package com.lanvinor.evil_companion.world;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists the boss level and its cooldown.
 */
public class BossLevelManager extends SavedData {
    private static final String DATA_NAME = "evil_companion_level";

    private int level = 1; // Starts at level 1
    private int cooldown = 0; // Cooldown in ticks

    public int getLevel() {
        return level;
    }

    public int getCooldown() {
        return cooldown;
    }

    /**
     * Unlike setLevel this has no clamp and no upper bound, so a value of Integer.MAX_VALUE wraps
     * to a negative number.
     */
    public void increaseLevel() {
        level++;
        this.m_77762_();
    }

    public void setLevel(int level) {
        // Values below 1 are raised, so setLevel(0) or setLevel(-5) stores 1.
        this.level = Math.max(1, level);
        this.m_77762_();
    }

    public void setCooldown(int cooldown) {
        // A negative value becomes 0, so setCooldown(-20) stores 0, and tickCooldown then leaves
        // it alone.
        this.cooldown = Math.max(0, cooldown);
        this.m_77762_();
    }

    /**
     * Decreases cooldown by one tick, if greater than zero
     */
    public void tickCooldown() {
        if (cooldown > 0) {
            cooldown--;
            this.m_77762_();
        }
    }

    public static BossLevelManager load(CompoundTag tag) {
        BossLevelManager manager = new BossLevelManager();
        // Each field is read only when its Tag.TAG_INT check passes, so otherwise the defaults of
        // 1 and 0 remain. Loaded values skip the setter clamps.
        if (tag.m_128425_("level", Tag.TAG_INT)) {
            manager.level = tag.m_128451_("level");
        }
        if (tag.m_128425_("cooldown", Tag.TAG_INT)) {
            manager.cooldown = tag.m_128451_("cooldown");
        }
        return manager;
    }

    @Override
    public CompoundTag m_7176_(@Nonnull CompoundTag tag) {
        tag.m_128405_("level", level);
        tag.m_128405_("cooldown", cooldown);
        return tag;
    }

    public static BossLevelManager get(ServerLevel level) {
        ServerLevel storageLevel = resolveStorageLevel(level);
        return storageLevel.m_8895_()
                .m_164861_(BossLevelManager::load, BossLevelManager::new, DATA_NAME);
    }

    /**
     * Falls back to the given level only when the server or its overworld is null.
     */
    private static ServerLevel resolveStorageLevel(ServerLevel level) {
        MinecraftServer server = level.m_7654_();
        if (server != null) {
            ServerLevel overworld = server.m_129783_();
            if (overworld != null) {
                return overworld;
            }
        }
        return level;
    }
}

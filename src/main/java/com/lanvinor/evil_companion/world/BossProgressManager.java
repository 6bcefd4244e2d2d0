/*
 * Records the player UUIDs flagged as having defeated the dragon, saved as a list of compounds
 * that each hold one "UUID" entry. get keeps the data in the overworld when the server has one, so
 * all dimensions share a single set. markDragonDefeated and clearDragonDefeated return whether the
 * set changed, and they call m_77762_ only in that case.
 */
package com.lanvinor.evil_companion.world;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Persists high-level progression flags for boss system gates (e.g., Ender Dragon slayer).
 * Lives in the overworld so all dimensions can share progress.
 */
public class BossProgressManager extends SavedData {
    private static final String DATA_NAME = "evil_companion_progress";
    private static final String DRAGON_LIST_TAG = "DragonSlayers";

    /**
     * A HashSet holds no duplicates and keeps no order, so the list order written by m_7176_ can
     * differ from one save to the next.
     */
    private final Set<UUID> dragonDefeatedPlayers = new HashSet<>();

    public boolean hasDefeatedDragon(UUID playerUUID) {
        return dragonDefeatedPlayers.contains(playerUUID);
    }

    public boolean markDragonDefeated(UUID playerUUID) {
        // add returns false for a UUID that is already present, so a repeated mark skips m_77762_
        // and returns false. remove below behaves the same way for an absent UUID.
        if (dragonDefeatedPlayers.add(playerUUID)) {
            this.m_77762_();
            return true;
        }
        return false;
    }

    public boolean clearDragonDefeated(UUID playerUUID) {
        if (dragonDefeatedPlayers.remove(playerUUID)) {
            this.m_77762_();
            return true;
        }
        return false;
    }

    public static BossProgressManager load(CompoundTag tag) {
        BossProgressManager manager = new BossProgressManager();
        // When the Tag.TAG_LIST check fails, the set stays empty. Entries that fail the "UUID"
        // check are skipped, so the rest of a partly bad list still loads.
        if (tag.m_128425_(DRAGON_LIST_TAG, Tag.TAG_LIST)) {
            ListTag listTag = tag.m_128437_(DRAGON_LIST_TAG, Tag.TAG_COMPOUND);
            for (int i = 0; i < listTag.size(); i++) {
                CompoundTag entry = listTag.m_128728_(i);
                if (entry.m_128403_("UUID")) {
                    manager.dragonDefeatedPlayers.add(entry.m_128342_("UUID"));
                }
            }
        }
        return manager;
    }

    @Override
    public CompoundTag m_7176_(@Nonnull CompoundTag tag) {
        ListTag listTag = new ListTag();
        for (UUID uuid : dragonDefeatedPlayers) {
            CompoundTag entry = new CompoundTag();
            entry.m_128362_("UUID", uuid);
            listTag.add(entry);
        }
        tag.m_128365_(DRAGON_LIST_TAG, listTag);
        return tag;
    }

    public static BossProgressManager get(ServerLevel level) {
        ServerLevel storageLevel = resolveStorageLevel(level);
        return storageLevel.m_8895_()
                .m_164861_(BossProgressManager::load, BossProgressManager::new, DATA_NAME);
    }

    /**
     * This is the same resolution BossLevelManager uses. If no overworld is available, the given
     * dimension gets its own separate set.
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

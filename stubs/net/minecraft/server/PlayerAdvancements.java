// Stand-in for Minecraft's PlayerAdvancements: one player's progress; completing one is announced.
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;

public class PlayerAdvancements {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();

    public PlayerAdvancements(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    /** getOrStartProgress */
    public AdvancementProgress m_135996_(Advancement advancement) {
        return progress.computeIfAbsent(advancement, a -> new AdvancementProgress(a.criteria()));
    }

    /** award(advancement, criterion): true if newly granted */
    public boolean m_135988_(Advancement advancement, String criterion) {
        AdvancementProgress current = m_135996_(advancement);
        boolean wasDone = current.m_8193_();
        if (!current.grantProgress(criterion)) {
            return false;
        }
        if (!wasDone && current.m_8193_()) {
            // Sent as literal English to every player each time, unlike Minecraft, which
            // translates it and checks the display and the announceAdvancements rule.
            Component message = Component.m_237113_(player.getScoreboardName() + " has made the advancement [" + advancement.title() + "]");
            server.m_6846_().m_11314_().forEach(p -> p.m_213846_(message));
        }
        return true;
    }

    /** The titles of the advancements this player has made. */
    public List<String> getDone() {
        return progress.entrySet().stream().filter(e -> e.getValue().m_8193_()).map(e -> e.getKey().title()).toList();
    }

    /**
     * Saves NBT lists of criterion names, unlike Minecraft, which writes JSON with the time each
     * criterion was obtained.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        progress.forEach((advancement, state) -> {
            ListTag obtained = new ListTag();
            state.getObtained().forEach(criterion -> obtained.add(StringTag.m_129297_(criterion)));
            tag.m_128365_(advancement.id().toString(), obtained);
        });
        return tag;
    }

    public void load(CompoundTag tag) {
        progress.clear();
        for (String key : tag.getAllKeys()) {
            Advancement advancement = server.m_129889_().m_136041_(ResourceLocation.parse(key));
            if (advancement != null) {
                ListTag obtained = tag.m_128437_(key, Tag.TAG_STRING);
                for (int i = 0; i < obtained.size(); i++) {
                    m_135996_(advancement).grantProgress(obtained.getString(i));
                }
            }
        }
    }
}

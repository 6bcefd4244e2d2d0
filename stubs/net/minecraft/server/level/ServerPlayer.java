// Stand-in for Minecraft's ServerPlayer: a connected player; messages to them are printed on the console.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;

public class ServerPlayer extends Player {
    /** server */
    public final MinecraftServer f_8924_;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private final PlayerAdvancements advancements;
    private final Set<ServerBossEvent> bossBars = new LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name, UUID uuid) {
        super(level, name, uuid);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(server, this);
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getStats */
    public ServerStatsCounter m_8951_() {
        return stats;
    }

    /** getAdvancements */
    public PlayerAdvancements m_8960_() {
        return advancements;
    }

    public Set<ServerBossEvent> getBossBars() {
        return bossBars;
    }

    /** sendSystemMessage: printed as "[to NAME] text", § codes stripped */
    @Override
    public void m_213846_(Component message) {
        f_8924_.sendOutput("[to " + getScoreboardName() + "] " + ChatFormatting.stripFormatting(message.getString()));
    }

    /** Moves the player to another level, or within this one. */
    public void teleportTo(ServerLevel destination, double x, double y, double z) {
        if (destination != m_9236_()) {
            m_284548_().removePlayer(this);
            setLevel(destination);
            m_6021_(x, y, z);
            destination.addPlayer(this);
        } else {
            m_6021_(x, y, z);
        }
        m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
    }

    @Override
    public void tick() {
        super.tick();
        if (!m_6084_()) {
            return;
        }
        // Pickup happens here over a box grown by one block on every side, rather than through
        // Minecraft's item touch with its half-block vertical reach.
        for (ItemEntity item : m_9236_().m_45976_(ItemEntity.class, m_20191_().m_82400_(1.0))) {
            if (!item.hasPickUpDelay() && !item.m_213877_()) {
                int before = item.m_32055_().m_41613_();
                Item picked = item.m_32055_().m_41720_();
                m_150109_().m_36054_(item.m_32055_());
                if (item.m_32055_().m_41613_() < before) {
                    f_8924_.sendOutput(getScoreboardName() + " picked up " + (before - item.m_32055_().m_41613_()) + " "
                            + picked);
                }
                if (item.m_32055_().m_41619_()) {
                    item.m_146870_();
                }
            }
        }
        for (ExperienceOrb orb : m_9236_().m_45976_(ExperienceOrb.class, m_20191_().m_82400_(1.0))) {
            // Only totalExperience grows: the level and progress stay as they were, mending
            // repairs nothing, and every touching orb is taken in one tick, where Minecraft takes
            // one orb every two ticks.
            totalExperience += orb.getValue();
            orb.m_146870_();
        }
    }

    /** Players are not removed when they die; the server respawns them. */
    @Override
    protected void tickDeath() {
        // Respawn comes after 20 ticks without a client asking for it, as Minecraft would need.
        if (++deathTime >= 20) {
            f_8924_.m_6846_().respawn(this);
        }
    }

    /** Back to full health at the world spawn, after death. */
    public void restoreAfterDeath() {
        dead = false;
        deathTime = 0;
        m_21153_(m_21233_());
        m_5810_();
        removeAllEffects();
        m_20095_();
        fallDistance = 0;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Stats", stats.save());
        tag.m_128365_("Advancements", advancements.save());
        tag.m_128359_("Dimension", m_284548_().m_46472_().location().toString());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        stats.load(tag.m_128469_("Stats"));
        advancements.load(tag.m_128469_("Advancements"));
    }
}

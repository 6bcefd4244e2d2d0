// Stand-in for Minecraft's ServerBossEvent: a boss bar and the players who see it.
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(Component name, BossBarColor color, BossBarOverlay overlay) {
        super(name, color, overlay);
    }

    /** addPlayer */
    public void m_6543_(ServerPlayer player) {
        // Unlike Minecraft, no packet goes to the player; the bar is only recorded in both sets.
        if (players.add(player)) {
            player.getBossBars().add(this);
        }
    }

    /** removePlayer */
    public void m_6539_(ServerPlayer player) {
        if (players.remove(player)) {
            player.getBossBars().remove(this);
        }
    }

    /** removeAllPlayers */
    public void m_7706_() {
        for (ServerPlayer player : Set.copyOf(players)) {
            m_6539_(player);
        }
    }

    /** setVisible */
    public void m_8321_(boolean visible) {
        this.visible = visible;
    }

    public Set<ServerPlayer> getPlayers() {
        return players;
    }
}

// Stand-in for Minecraft's EntityGetter: entity queries by box, class and predicate.
package net.minecraft.world.level;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public interface EntityGetter {
    /** getEntitiesOfClass(class, area, filter) */
    <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter);

    List<? extends Player> players();

    /** getEntitiesOfClass(class, area) */
    default <T extends Entity> List<T> m_45976_(Class<T> type, AABB area) {
        return m_6443_(type, area, entity -> true);
    }

    /** getNearestPlayer(entity, maxDistance): the nearest non-spectator player; a negative distance means any */
    default Player m_45930_(Entity entity, double maxDistance) {
        Player nearest = null;
        double best = Double.MAX_VALUE;
        for (Player player : players()) {
            // Minecraft's getNearestPlayer filters out spectators only; this one also skips any
            // player whose m_6084_ is false.
            if (player.m_5833_() || !player.m_6084_()) {
                continue;
            }
            double distance = player.m_20280_(entity);
            if ((maxDistance < 0 || distance < maxDistance * maxDistance) && distance < best) {
                best = distance;
                nearest = player;
            }
        }
        return nearest;
    }

    /** getPlayerByUUID */
    default Player m_46003_(UUID uuid) {
        for (Player player : players()) {
            if (player.m_20148_().equals(uuid)) {
                return player;
            }
        }
        return null;
    }
}

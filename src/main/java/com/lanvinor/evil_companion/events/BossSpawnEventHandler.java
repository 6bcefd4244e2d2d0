/*
 * Static callbacks that pass server start and stop, player login and logout, config loading and
 * dragon deaths on to the BossSpawnManager singleton and the per-level BossProgressManager. On
 * every server tick it also drives an End-only path that spawns one PlayerBoss beside an Ender
 * Dragon while living players are in the End. That path shares the static endSpawnCooldown
 * counter, which reset() on the manager does not touch. Dragon progress reaches the manager two
 * ways: from the kill statistic at login and from the death event. In both cases an immediate
 * update is forced only when progress reports a change.
 */
package com.lanvinor.evil_companion.events;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.ModEntities;
import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.item.GuideBookHelper;
import com.lanvinor.evil_companion.world.BossLevelManager;
import com.lanvinor.evil_companion.world.BossProgressManager;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class BossSpawnEventHandler {

    /**
     * Ticks left before another End spawn is allowed. It is set to END_SPAWN_DELAY (100 ticks,
     * about 5 seconds at 20 ticks per second) after each spawn and counts down once per handled
     * tick.
     */
    private static int endSpawnCooldown = 0;
    private static final int END_SPAWN_DELAY = 100;
    /**
     * Key inside the "PlayerPersisted" compound that marks a player as already given the field
     * guide.
     */
    private static final String GUIDE_FLAG = "EvilCompanionFieldGuide";

    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // The tick event fires in both START and END phases, so filtering to END makes this body
        // run once per server tick.
        if (event.phase != TickEvent.Phase.END) return;

        MinecraftServer server = event.getServer();
        if (server == null) return;

        // Update boss spawn manager
        BossSpawnManager.getInstance().update(server);

        // Check for an Ender Dragon in the End
        ServerLevel endLevel = server.m_129880_(Level.f_46430_);
        if (endLevel == null) return;

        // The countdown runs before the dragon check, so the cooldown still expires while no
        // dragon is present.
        if (endSpawnCooldown > 0) {
            endSpawnCooldown--;
        }

        // The box is centred on the End's shared spawn position and measures 400 x 256 x 400,
        // which is 200 blocks each way horizontally and 128 vertically.
        AABB searchArea = AABB.m_165882_(Vec3.m_82512_(endLevel.m_220360_()), 400, 256, 400);
        List<EnderDragon> dragons = endLevel.m_45976_(EnderDragon.class, searchArea);

        if (dragons.isEmpty()) return;

        // Only one boss at a time in the End
        List<PlayerBoss> allEndBosses = endLevel.m_45976_(PlayerBoss.class,
                new AABB(-10000, -100, -10000, 10000, 300, 10000));
        // Any PlayerBoss in the fixed ±10000 horizontal, -100 to 300 vertical box blocks a new
        // spawn, so at most one boss spawned this way exists at a time.
        if (!allEndBosses.isEmpty()) return;

        if (endSpawnCooldown > 0) return;

        // Only living players count, so a dragon fight with no one alive in the End spawns
        // nothing.
        List<ServerPlayer> playersInEnd = endLevel.m_8795_(LivingEntity::m_6084_);
        if (playersInEnd.isEmpty()) return;

        // Spawn boss near dragon
        EnderDragon dragon = dragons.get(0);
        spawnBossNearDragon(endLevel, dragon);
        // The cooldown only starts after a spawn. Once the boss is gone, another one cannot appear
        // for 100 ticks.
        endSpawnCooldown = END_SPAWN_DELAY;
    }

    private static void spawnBossNearDragon(ServerLevel level, EnderDragon dragon) {
        // The factory can return null, and then nothing is placed and no message is sent.
        PlayerBoss boss = ModEntities.PLAYER_BOSS.get().m_20615_(level);
        if (boss == null) return;

        // Adds a random offset in [-10, 10) to x and z. For example, a random value of 0.9 gives
        // (0.9 - 0.5) * 20 = +8 blocks. The height is copied from the dragon with no ground check.
        double x = dragon.m_20185_() + (level.f_46441_.m_188500_() - 0.5) * 20;
        double y = dragon.m_20186_();
        double z = dragon.m_20189_() + (level.f_46441_.m_188500_() - 0.5) * 20;

        // Faces a random yaw from 0 to 360 degrees with level pitch.
        boss.m_7678_(x, y, z, level.f_46441_.m_188501_() * 360f, 0f);

        // The level comes from the BossLevelManager that every dimension shares and is set before
        // the entity is added to the world.
        boss.setBossLevel(BossLevelManager.get(level).getLevel(), false);

        // Adding the entity after its level is set means it enters the world already configured.
        level.m_7967_(boss);

        level.m_8795_(LivingEntity::m_6084_).forEach(player -> {
            player.m_213846_(Component.m_237113_("§5§lA Boss arrives to defend the Dragon!")
                    .m_130940_(ChatFormatting.DARK_PURPLE));
        });
    }

    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        // Client-side instances are skipped, so manager state changes only on the server.
        if (serverPlayer.m_9236_().m_5776_()) return;

        // Register player with boss spawn manager
        BossSpawnManager.getInstance().onPlayerJoin(serverPlayer);

        // The guide is handed out before the dragon check, so even returning players who have
        // already beaten the dragon receive it once.
        giveGuideIfNeeded(serverPlayer);

        // Check if player has already defeated the dragon
        int dragonKills = serverPlayer.m_8951_().m_13015_(Stats.f_12986_.m_12902_(EntityType.f_20565_));
        if (dragonKills > 0) {
            BossProgressManager progress = BossProgressManager.get(serverPlayer.m_284548_());
            // Forces an immediate manager update only when markDragonDefeated reports a change, so
            // repeat logins do not trigger extra updates.
            if (progress.markDragonDefeated(serverPlayer.m_20148_())) {
                BossSpawnManager.getInstance().forceImmediateUpdate();
            }
        }
    }

    private static void giveGuideIfNeeded(ServerPlayer player) {
        CompoundTag data = player.getPersistentData();
        // Reuses the existing sub-compound if present, otherwise starts a new one that is written
        // back below.
        CompoundTag persisted = data.m_128425_("PlayerPersisted", Tag.TAG_COMPOUND) ? data.m_128469_("PlayerPersisted") : new CompoundTag();

        if (persisted.m_128471_(GUIDE_FLAG)) {
            return;
        }

        // The flag is set before the book is placed, so the guide is given only once, even if it
        // ends up dropped on the ground.
        persisted.m_128379_(GUIDE_FLAG, true);
        data.m_128365_("PlayerPersisted", persisted);

        ItemStack guide = GuideBookHelper.createFieldGuide();
        // A copy goes into the inventory. If it doesn't fit, it is dropped at the player's feet
        // with no pickup delay, so the player can collect it immediately.
        boolean added = player.m_150109_().m_36054_(guide.m_41777_());
        if (!added) {
            ItemEntity drop = player.m_36176_(guide.m_41777_(), false);
            if (drop != null) {
                drop.m_32061_();
            }
        }

        player.m_213846_(Component.m_237113_("§aThe Guild slips you a Companion Field Guide."));
    }

    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer serverPlayer)) return;
        if (serverPlayer.m_9236_().m_5776_()) return;
        
        // Remove player from boss spawn manager
        BossSpawnManager.getInstance().onPlayerLeave(serverPlayer.m_20148_());
    }

    public static void onModConfigLoaded(ModConfigEvent.Loading event) {
        // Config events fire for every config of the mod, so comparing the spec limits the update
        // to this mod's own config.
        if (event.getConfig().getSpec() == EvilCompanionConfig.SPEC) {
            // Config loaded, force immediate update
            BossSpawnManager.getInstance().forceImmediateUpdate();
        }
    }

    public static void onModConfigReloaded(ModConfigEvent.Reloading event) {
        if (event.getConfig().getSpec() == EvilCompanionConfig.SPEC) {
            // Config reloaded, force immediate update
            BossSpawnManager.getInstance().forceImmediateUpdate();
        }
    }
    
    public static void onServerAboutToStart(ServerAboutToStartEvent event) {
        // Resetting at both start and stop keeps manager state from one server run out of the next
        // within the same process.
        BossSpawnManager.getInstance().reset();
    }

    public static void onServerStopping(ServerStoppingEvent event) {
        BossSpawnManager.getInstance().reset();
    }

    public static void onDragonDefeated(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof EnderDragon dragon)) return;
        if (!(dragon.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (dragon.m_9236_().m_5776_()) return;

        BossProgressManager progress = BossProgressManager.get(serverLevel);
        boolean updated = false;

        // Every player within 192 blocks of the dragon's bounding box counts as a participant,
        // whether or not they hit it.
        for (ServerPlayer participant : serverLevel.m_45976_(ServerPlayer.class, dragon.m_20191_().m_82400_(192.0))) {
            if (progress.markDragonDefeated(participant.m_20148_())) {
                participant.m_213846_(Component.m_237113_("§dYour dragon victory has shattered the boss's immortality!")
                        .m_130940_(ChatFormatting.LIGHT_PURPLE));
                updated = true;
            }
        }
        
        // One forced update covers all participants, however many of them were newly marked.
        if (updated) {
            BossSpawnManager.getInstance().forceImmediateUpdate();
        }
    }
}

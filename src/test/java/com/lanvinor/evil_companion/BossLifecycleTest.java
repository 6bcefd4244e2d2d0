/*
 * Checks how bosses are spawned, shared, stored and brought back across config edits, joins and
 * leaves, the deaths of bosses and the ender dragon, the End, and restarts of the same world.
 * Config changes are written to disk with TestWorld.editConfig, which waits for a condition on the
 * loaded value. Each test that edits the config first saves the file's text and restores it in a
 * finally block. BossSpawnManager is one shared instance, and tests call forceImmediateUpdate
 * before a tick when they need its next update to run then. Restart tests build the first world
 * outside try-with-resources and pass it to TestWorld.restart.
 */
package com.lanvinor.evil_companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.world.BossLevelManager;
import com.lanvinor.evil_companion.world.BossProgressManager;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import org.junit.jupiter.api.Test;

/** J2, J4-J10: config reload, spawn modes, login, logout, boss and dragon deaths, the End, a restart. */
class BossLifecycleTest {
    /**
     * The same file TestWorld edits, so tests can read and restore its text.
     */
    private static final Path CONFIG = TestWorld.CONFIG;
    /**
     * The key passed to getRemainingRespawnCooldown for the boss killed in the default spawn mode,
     * where all players share one boss.
     */
    private static final UUID SHARED_KEY = new UUID(0L, 0L);
    /**
     * One shared instance; its respawn records outlive a single world and a single test.
     */
    private static final BossSpawnManager MANAGER = BossSpawnManager.getInstance();

    @Test
    void editingTheConfigWhileRunningSwitchesTheModeAndCorrectsTheRange() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "join Alex", "tick");
            PlayerBoss shared = world.bossOf("Steve");
            assertEquals(shared, world.bossOf("Alex"));
            String original = Files.readString(CONFIG);
            try {
                // The edit asks for a ratio of 50, but both the loaded value and the rewritten
                // file read 10, so an out-of-range value is pulled back.
                TestWorld.editConfig(Map.of("bossSpawnMode", "\"PER_PLAYER\"", "bossPerPlayerRatio", "50"),
                        () -> EvilCompanionConfig.BOSS_SPAWN_MODE.get().equals("PER_PLAYER"));
                assertEquals(10, EvilCompanionConfig.BOSS_PER_PLAYER_RATIO.get());
                assertTrue(Files.readString(CONFIG).contains("bossPerPlayerRatio = 10"));
                world.run("tick");
                // One tick after the mode switch the shared boss is removed, and each player gets
                // a separate boss assigned only to them.
                assertTrue(shared.m_213877_());
                assertNotNull(world.bossOf("Steve"));
                assertNotEquals(world.bossOf("Steve"), world.bossOf("Alex"));
                assertEquals(List.of(world.player("Alex").m_20148_()), world.bossOf("Alex").getAssignedPlayers());
            } finally {
                restoreConfig(original);
            }
        }
    }

    @Test
    void ratioSplitsPlayersManualSpawnsNoneAndAnUnknownModeWarnsOnceAndActsShared() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            String original = Files.readString(CONFIG);
            PrintStream err = System.err;
            // Standard error is redirected into this buffer so the warning for an unknown mode can
            // be counted.
            ByteArrayOutputStream log = new ByteArrayOutputStream();
            try {
                TestWorld.editConfig(Map.of("bossSpawnMode", "\"RATIO\""), () -> EvilCompanionConfig.BOSS_SPAWN_MODE.get().equals("RATIO"));
                // With three players, RATIO gives two bosses: Steve and Bob share one, and Alex
                // has another.
                world.run("join Steve", "join Alex", "join Bob", "tick");
                assertEquals(2, livingBosses(world).size());
                assertEquals(world.bossOf("Steve"), world.bossOf("Bob"));
                assertNotEquals(world.bossOf("Steve"), world.bossOf("Alex"));

                TestWorld.editConfig(Map.of("bossSpawnMode", "\"MANUAL\""), () -> EvilCompanionConfig.BOSS_SPAWN_MODE.get().equals("MANUAL"));
                // MANUAL removes all bosses and gives Dan none on join. Only /ec spawn-boss
                // followed by an update and a tick brings exactly his.
                world.run("tick", "join Dan", "tick");
                assertEquals(List.of(), livingBosses(world));
                assertTrue(world.saw("Boss spawned/assigned for player Dan", "/ec spawn-boss Dan"));
                MANAGER.forceImmediateUpdate();
                world.run("tick");
                assertEquals(List.of(world.bossOf("Dan")), livingBosses(world));
                assertEquals(List.of(world.player("Dan").m_20148_()), world.bossOf("Dan").getAssignedPlayers());

                TestWorld.editConfig(Map.of("bossSpawnMode", "\"chaos\""), () -> EvilCompanionConfig.BOSS_SPAWN_MODE.get().equals("chaos"));
                System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
                // The unknown mode goes through two updates, a tick and then a forced update with
                // a tick, but the warning must appear only once.
                world.run("tick");
                MANAGER.forceImmediateUpdate();
                world.run("tick");
                // Standard error is restored before the assertions so failures print normally; the
                // finally block restores it again in case of an exception.
                System.setErr(err);
                assertEquals(1, livingBosses(world).size());
                assertEquals(4, livingBosses(world).get(0).getAssignedPlayers().size());
                // split with limit -1 counts a match at the very end as well. One match gives two
                // pieces, so length − 1 is 1.
                assertEquals(1, log.toString(StandardCharsets.UTF_8).split("Invalid bossSpawnMode 'chaos'", -1).length - 1);
            } finally {
                System.setErr(err);
                restoreConfig(original);
            }
        }
    }

    @Test
    void theGuideComesOnceAFullInventoryDropsItAndADragonKillStatMarksASlayer() {
        // Not closed here: TestWorld.restart takes this world and reopens it.
        TestWorld first = TestWorld.start();
        assertTrue(first.saw("[to Steve] The Guild slips you a Companion Field Guide.", "join Steve"));
        assertFalse(first.saw("Field Guide", "leave Steve", "join Steve"));
        try (TestWorld world = TestWorld.restart(first)) {
            assertFalse(world.saw("Field Guide", "join Steve"));
            // books counts f_42615_ across every slot, and there must be exactly one after two
            // joins and a restart.
            assertEquals(1, books(world.player("Steve").m_150109_()));

            // A player from before the mod: no guide flag yet, and no room.
            world.run("join Alex");
            // PlayerPersisted is replaced with an empty tag, removing any record that the guide
            // was already given.
            world.player("Alex").getPersistentData().m_128365_("PlayerPersisted", new CompoundTag());
            // The 36 main inventory slots are filled with full stacks, leaving no room, so the
            // guide is dropped within 3 blocks instead.
            for (int slot = 0; slot < 36; slot++) {
                world.player("Alex").m_150109_().setItem(slot, new ItemStack(Items.f_42594_, 64));
            }
            world.run("leave Alex", "join Alex");
            List<ItemEntity> dropped = world.server().m_129783_().m_45976_(ItemEntity.class,
                    world.player("Alex").m_20191_().m_82400_(3.0));
            assertEquals(1, dropped.size());
            assertTrue(dropped.get(0).m_32055_().m_150930_(Items.f_42615_));

            world.run("give Steve netherite_sword", "hold Steve 1", "summon ender_dragon 0 64 3");
            EnderDragon dragon = world.server().m_129783_().m_45976_(EnderDragon.class, world.player("Steve").m_20191_().m_82400_(10)).get(0);
            // Up to 60 hits, 10 ticks apart, stopping once the dragon is dead.
            for (int hit = 0; hit < 60 && dragon.m_6084_(); hit++) {
                world.run("hit Steve ender_dragon", "tick 10");
            }
            BossProgressManager progress = BossProgressManager.get(world.server().m_129783_());
            UUID steve = world.player("Steve").m_20148_();
            // Neither the kill nor replacing the boss marks Steve; the mark only appears after he
            // leaves and joins again.
            world.run("/ec remove-boss Steve", "/ec spawn-boss Steve");
            assertFalse(progress.hasDefeatedDragon(steve));
            world.run("leave Steve", "join Steve");
            assertTrue(progress.hasDefeatedDragon(steve));
        }
    }

    @Test
    void aBossIsStoredWhenItsPlayersAreAllGoneAndComesBackWithTheFirstOfThem() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "join Alex", "tick", "/ec set-level Steve 7", "/ec set-name Steve Grim Vex",
                    "/ec set-texture Steve normal a.png", "/ec set-texture Steve hostile b.png");
            PlayerBoss boss = world.bossOf("Steve");
            boss.setAngry(true);
            boss.setHunger(5);
            // The shared boss stays while Alex is online and is removed only when its last player
            // leaves.
            world.run("leave Steve", "tick");
            assertFalse(boss.m_213877_(), "Alex is still online");
            world.run("leave Alex", "tick");
            assertTrue(boss.m_213877_());
            assertEquals(List.of(), livingBosses(world));

            // The first player to return gets the stirs line and a new entity carrying the stored
            // level, name lock, anger, hunger and both textures. Steve joining later gets no line
            // and the same boss.
            assertTrue(world.saw("[to Alex] Grim Vex stirs as you return.", "join Alex"));
            PlayerBoss back = world.bossOf("Alex");
            assertNotEquals(boss, back);
            assertEquals(7, back.getBossLevel());
            assertEquals("Grim Vex", back.getBossName());
            assertTrue(back.isBossNameLocked());
            assertTrue(back.isAngry());
            assertEquals(5, back.getHunger());
            assertEquals("a.png", back.getCustomNormalTexture());
            assertEquals("b.png", back.getCustomHostileTexture());
            assertFalse(world.saw("stirs", "join Steve", "tick"));
            assertEquals(back, world.bossOf("Steve"));
        }
    }

    @Test
    void aBossDeathRaisesTheLevelDropsLootAndHoldsTheNextBossBack() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick", "/ec set-level Steve 12");
            PlayerBoss boss = world.bossOf("Steve");
            ServerLevel overworld = world.server().m_129783_();
            world.run("kill player_boss");
            // Killing a level-12 boss raises the world level to 13.
            assertEquals(13, BossLevelManager.get(overworld).getLevel());
            int maxDiamonds = EvilCompanionConfig.MAX_DIAMONDS_DROP.get();
            // Diamonds are checked against MAX_DIAMONDS_DROP; worked: 12 + 4 = 16 unless the
            // config allows fewer. The second item is expected at 12 − 4 + 2 = 10.
            assertEquals(Math.min(12 + 4, maxDiamonds + 2), dropped(world, boss, Items.f_42415_));
            assertEquals(12 - 4 + 2, dropped(world, boss, Items.f_42616_));
            List<ExperienceOrb> orbs = overworld.m_45976_(ExperienceOrb.class, boss.m_20191_().m_82400_(2));
            // Worked: 12^1.3 ≈ 25.29, doubled ≈ 50.58, truncated to 50, so the orb is worth 50 +
            // 120 + 50 = 220.
            assertEquals(50 + 120 + (int) (Math.pow(12, 1.3) * 2), orbs.get(0).getValue());

            // 30 s + 12 levels x 2 s, wall-clock: held back however many updates run.
            int cooldown = MANAGER.getRemainingRespawnCooldown(SHARED_KEY);
            // Worked: 30 + 12 × 2 = 54 seconds. 53 is also accepted because a wall-clock second
            // may already have passed.
            assertTrue(cooldown == 53 || cooldown == 54, "cooldown " + cooldown);
            MANAGER.forceImmediateUpdate();
            world.run("tick 25");
            assertNull(world.bossOf("Steve"));
            assertEquals(List.of(), livingBosses(world));

            String original = Files.readString(CONFIG);
            try {
                // maxRespawnDelay 0 removes the wait that is still holding Steve's boss back. The
                // egg and beacon levels match the next boss's level 13, and the totem and elytra
                // levels are too high to reach.
                TestWorld.editConfig(Map.of("maxRespawnDelay", "0", "dragonEggLevel", "13", "beaconDropLevel", "13",
                        "totemDropLevel", "100", "elytraDropLevel", "100"), () -> EvilCompanionConfig.MAX_RESPAWN_DELAY.get() == 0);
                // The third word of the summon output is the entity id that the kill command
                // needs.
                String summoned = world.run("summon evil_companion:player_boss 3 64 3").get(0);
                PlayerBoss other = livingBosses(world).get(0);
                assertEquals(13, other.getBossLevel());
                world.run("kill " + summoned.split(" ")[2]);
                assertEquals(1, dropped(world, other, Items.f_42104_), "a dragon egg from the configured level");
                assertEquals(1, dropped(world, other, Items.f_42065_), "a beacon from the configured level");
                MANAGER.forceImmediateUpdate();
                world.run("tick");
                // The world level went up to 14 with the summoned boss's death, and with no delay
                // Steve's next boss spawns at that level.
                assertEquals(14, world.bossOf("Steve").getBossLevel());
                world.run("/ec set-level Steve 45");
                // Each kill summons at the same spot as the dead boss other, so every drop is
                // counted in the box around it.
                for (int kill = 0; kill < 10; kill++) {
                    world.run("kill " + world.run("summon evil_companion:player_boss 3 64 3").get(0).split(" ")[2]);
                }
                assertEquals(0, dropped(world, other, Items.f_42747_) + dropped(world, other, Items.f_42741_),
                        "no totem or elytra below their configured level");
            } finally {
                restoreConfig(original);
            }
            UUID key = UUID.randomUUID();
            MANAGER.registerBossRespawn(key, 200);
            // The remaining time is at least 299 seconds and the boss cannot respawn, which the
            // message explains as the 300-second cap.
            assertTrue(MANAGER.getRemainingRespawnCooldown(key) >= 299 && !MANAGER.canBossRespawn(key), "capped at 300 s");
        }
    }

    @Test
    void inPerPlayerModeADeathHoldsBackOnlyThatPlayersBoss() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            String original = Files.readString(CONFIG);
            try {
                usePerPlayerMode();
                // In PER_PLAYER mode Pia and Quinn each get their own boss, so a death only
                // affects the dead boss's player.
                world.run("join Pia", "join Quinn", "tick");
                PlayerBoss quinns = world.bossOf("Quinn");
                world.bossOf("Pia").kill();
                MANAGER.forceImmediateUpdate();
                world.run("tick");
                assertNull(world.bossOf("Pia"));
                assertEquals(quinns, world.bossOf("Quinn"));
                // Worked: 30 + 1 level × 2 = 32 seconds, allowing ±1 for wall-clock time.
                assertEquals(32, MANAGER.getRemainingRespawnCooldown(world.player("Pia").m_20148_()), 1);
                assertEquals(0, MANAGER.getRemainingRespawnCooldown(world.player("Quinn").m_20148_()));
            } finally {
                restoreConfig(original);
            }
        }
    }

    @Test
    void inPerPlayerModeAReassignedBossLeavesTheGiverToGetANewOne() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            String original = Files.readString(CONFIG);
            try {
                usePerPlayerMode();
                world.run("join Steve", "join Alex", "tick");
                PlayerBoss steves = world.bossOf("Steve");
                PlayerBoss alexs = world.bossOf("Alex");
                // Reassigning moves Steve's boss to Alex and removes Alex's own. Steve has no boss
                // until the next update spawns a new one.
                assertTrue(world.saw("Reassigned boss from Steve to Alex", "/ec reassign-boss Steve Alex"));
                assertTrue(alexs.m_213877_());
                assertTrue(world.saw("Steve does not have an active boss.", "/ec set-level Steve 4"));
                MANAGER.forceImmediateUpdate();
                world.run("tick");
                assertEquals(steves, world.bossOf("Alex"));
                assertEquals(List.of(world.player("Alex").m_20148_()), steves.getAssignedPlayers());
                assertNotNull(world.bossOf("Steve"));
                assertNotEquals(steves, world.bossOf("Steve"));
            } finally {
                restoreConfig(original);
            }
        }
    }

    @Test
    void theDragonsDeathCreditsPlayersWithin192BlocksAndEndsTheirBosses() {
        try (TestWorld world = TestWorld.start()) {
            // Steve is about 12 blocks from the dragon and Alex 250 blocks away, beyond the 192 in
            // the test name, so only Steve is credited.
            world.run("join Steve", "join Alex", "tick", "tp Steve 0 48 0 end", "tp Alex 250 48 0 end",
                    "summon ender_dragon 0 60 0 end");
            List<String> out = world.run("kill ender_dragon");
            assertTrue(out.contains("[to Steve] Your dragon victory has shattered the boss's immortality!"));
            assertFalse(out.stream().anyMatch(line -> line.startsWith("[to Alex]")));
            BossProgressManager progress = BossProgressManager.get(world.server().m_129783_());
            assertTrue(progress.hasDefeatedDragon(world.player("Steve").m_20148_()));
            assertFalse(progress.hasDefeatedDragon(world.player("Alex").m_20148_()));

            // After Alex leaves, removing Steve's boss leaves him with none even after 30 ticks;
            // only the spawn command gives him one again.
            world.run("leave Alex", "/ec remove-boss Steve", "tick 30");
            assertNull(world.bossOf("Steve"));
            assertTrue(world.saw("Boss spawned/assigned for player Steve", "/ec spawn-boss Steve"));
            assertNotNull(world.bossOf("Steve"));
        }
    }

    @Test
    void aBossArrivesNearTheDragonOneAtATimeAndACalmOneRisesToCapPlusOne() {
        try (TestWorld world = TestWorld.start()) {
            ServerLevel end = world.server().m_129880_(Level.f_46430_);
            // The dragon is summoned in the End while Steve is still in the overworld, so no boss
            // may appear there yet.
            world.run("join Steve", "tick", "summon ender_dragon 10 60 0 end", "tick 5");
            assertEquals(List.of(), bossesIn(end), "no player in the End");
            world.run("tp Steve 0 48 0 end");
            assertTrue(world.saw("[to Steve] A Boss arrives to defend the Dragon!", "tick"));
            EnderDragon dragon = end.m_45976_(EnderDragon.class, world.player("Steve").m_20191_().m_82400_(50)).get(0);
            PlayerBoss boss = bossesIn(end).get(0);
            assertEquals(1, bossesIn(end).size());
            // The boss must arrive within 10 blocks of the dragon on both x and z.
            assertTrue(Math.abs(boss.m_20185_() - dragon.m_20185_()) <= 10 && Math.abs(boss.m_20189_() - dragon.m_20189_()) <= 10);

            int cap = EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
            assertTrue(world.saw("has entered the End! Their power surges to Level " + (cap + 1) + "!", "tick"));
            assertEquals(cap + 1, boss.getBossLevel());

            // The next update drops this boss (no players of its own); the next one waits out the 100 ticks.
            MANAGER.forceImmediateUpdate();
            world.run("tick");
            assertTrue(boss.m_213877_());
            // Checking after 97 ticks and again after one more pins the boss's return to a single
            // tick.
            world.run("tick 97");
            assertEquals(List.of(), bossesIn(end));
            world.run("tick");
            assertEquals(1, bossesIn(end).size());
        }
    }

    @Test
    void theWorldLevelSlayersStoredBossesAndLiveBossesSurviveARestart() {
        TestWorld first = TestWorld.start();
        // Steve's boss is stored at level 9 when he leaves; Alex later joins and shares that boss.
        // Bob is marked as a dragon slayer before the restart.
        first.run("join Steve", "tick", "/ec set-level Steve 9", "/ec set-name Steve Old Mara", "leave Steve", "tick",
                "join Alex", "tick", "/ec set-name Alex Young Tam", "/ec set-texture Alex normal t.png", "join Bob");
        PlayerBoss alexs = first.bossOf("Alex");
        alexs.setHunger(7);
        alexs.addBuildingBlock(new ItemStack(Items.f_42594_, 12));
        UUID alex = first.player("Alex").m_20148_();
        UUID bob = first.player("Bob").m_20148_();
        BossProgressManager.get(first.server().m_129783_()).markDragonDefeated(bob);

        try (TestWorld world = TestWorld.restart(first)) {
            ServerLevel overworld = world.server().m_129783_();
            assertEquals(9, BossLevelManager.get(overworld).getLevel());
            assertTrue(BossProgressManager.get(overworld).hasDefeatedDragon(bob));
            // The restarted world must load Alex's live boss with the same UUID, register it in
            // the manager's active map, and keep its name, hunger, texture, building blocks and
            // assigned player.
            PlayerBoss loaded = livingBosses(world).get(0);
            assertEquals(alexs.m_20148_(), loaded.m_20148_());
            assertEquals(MANAGER.getActiveBosses().get(loaded.m_20148_()), loaded);
            assertEquals("Young Tam", loaded.getBossName());
            assertEquals(9, loaded.getBossLevel());
            assertEquals(7, loaded.getHunger());
            assertEquals("t.png", loaded.getCustomNormalTexture());
            assertEquals(12, loaded.getBuildingBlockCount());
            assertEquals(List.of(alex), loaded.getAssignedPlayers());

            assertTrue(world.saw("[to Steve] Old Mara stirs as you return.", "join Steve"));
            assertEquals(9, world.bossOf("Steve").getBossLevel());
        }
    }

    @Test
    void aRestartIsNoModeChangeButAModeChangedBetweenRunsStillDiscardsTheBosses() throws Exception {
        TestWorld first = TestWorld.start();
        String original = Files.readString(CONFIG);
        try {
            usePerPlayerMode();
            first.run("join Steve", "join Alex", "tick", "/ec set-level Steve 3", "/ec set-texture Steve normal s.png",
                    "/ec set-level Alex 1", "leave Steve", "tick");
            UUID alexs = first.bossOf("Alex").m_20148_();
            // With the mode unchanged across the restart, Alex's boss keeps its UUID and Steve's
            // stored boss keeps its level and texture.
            TestWorld second = TestWorld.restart(first);
            assertTrue(second.saw("stirs as you return.", "join Alex", "join Steve", "tick"));
            assertEquals(alexs, second.bossOf("Alex").m_20148_());
            assertEquals(3, second.bossOf("Steve").getBossLevel());
            assertEquals("s.png", second.bossOf("Steve").getCustomNormalTexture());

            // Restoring the shared default before the third start counts as a mode change, so
            // Alex's boss is replaced with a new UUID.
            restoreConfig(original);
            try (TestWorld third = TestWorld.restart(second)) {
                third.run("join Alex", "tick");
                assertNotEquals(alexs, third.bossOf("Alex").m_20148_());
            }
        } finally {
            restoreConfig(original);
        }
    }

    @Test
    void eachBossLoadedWithTheWorldKeepsItsSavedName() throws Exception {
        TestWorld first = TestWorld.start();
        String original = Files.readString(CONFIG);
        try {
            usePerPlayerMode();
            first.run("join Steve", "join Alex", "tick", "/ec set-name Steve Grim", "/ec set-name Alex Bane");
            // Closed before a second world is played, so names left in memory by that world could
            // only leak into the restart if saved names were ignored.
            first.close();
            // Another world played in between leaves other names in memory, as a fresh start leaves none.
            try (TestWorld other = TestWorld.start()) {
                other.run("join Steve", "join Alex", "tick", "/ec set-name Steve Vex", "/ec set-name Alex Mire");
            }
            try (TestWorld world = TestWorld.restart(first)) {
                world.run("join Steve", "join Alex", "tick");
                assertEquals("Grim", world.bossOf("Steve").getBossName());
                assertEquals("Bane", world.bossOf("Alex").getBossName());
            }
        } finally {
            restoreConfig(original);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static List<PlayerBoss> livingBosses(TestWorld world) {
        // Collects bosses from every loaded level, so ones in the End are included.
        return world.server().getAllLevels().stream().flatMap(level -> bossesIn(level).stream()).toList();
    }

    private static List<PlayerBoss> bossesIn(ServerLevel level) {
        // A boss is kept only if m_6084_ is true and m_213877_ false, the same pair the tests use
        // to tell whether a boss is gone.
        return level.getAllEntities().stream().filter(e -> e instanceof PlayerBoss boss && boss.m_6084_() && !boss.m_213877_())
                .map(e -> (PlayerBoss) e).toList();
    }

    private static int dropped(TestWorld world, Entity near, Item item) {
        // Sums stack sizes of matching item entities within 2 blocks of near's box, always
        // searching the overworld.
        return world.server().m_129783_().m_45976_(ItemEntity.class, near.m_20191_().m_82400_(2)).stream()
                .filter(drop -> drop.m_32055_().m_150930_(item)).mapToInt(drop -> drop.m_32055_().m_41613_()).sum();
    }

    private static int books(Inventory inventory) {
        int count = 0;
        // Adds up the guide's stack size slot by slot, so two books in one stack count as 2.
        for (int slot = 0; slot < inventory.m_6643_(); slot++) {
            count += inventory.m_8020_(slot).m_150930_(Items.f_42615_) ? inventory.m_8020_(slot).m_41613_() : 0;
        }
        return count;
    }

    private static void usePerPlayerMode() throws Exception {
        // Waits until the loaded mode reads PER_PLAYER, so the following ticks run in that mode.
        TestWorld.editConfig(Map.of("bossSpawnMode", "\"PER_PLAYER\""), () -> EvilCompanionConfig.BOSS_SPAWN_MODE.get().equals("PER_PLAYER"));
    }

    private static void restoreConfig(String original) throws Exception {
        // Writes the saved text back and waits until mode, ratio and maximum respawn delay equal
        // their defaults, which assumes the saved text held the defaults for those three.
        TestWorld.writeConfig(original, () -> EvilCompanionConfig.BOSS_SPAWN_MODE.get().equals(EvilCompanionConfig.BOSS_SPAWN_MODE.getDefault())
                && EvilCompanionConfig.BOSS_PER_PLAYER_RATIO.get().equals(EvilCompanionConfig.BOSS_PER_PLAYER_RATIO.getDefault())
                && EvilCompanionConfig.MAX_RESPAWN_DELAY.get().equals(EvilCompanionConfig.MAX_RESPAWN_DELAY.getDefault()));
    }
}

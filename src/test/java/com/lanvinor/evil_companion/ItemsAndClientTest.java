/*
 * Runs a test world through text commands and checks four features: truce drinks that stop or
 * allow fighting a player's boss, advancements given to the boss's assigned player and kept across
 * a restart, the order in which the boss renderer falls back between textures, and the
 * configuration screen. Each test starts its own TestWorld, sends commands with run or saw, and
 * asserts on printed lines, entity state and the BossSpawnManager singleton. The renderer and
 * config-screen tests rewrite the shared config file, so they read its text first and write it
 * back in finally.
 */
package com.lanvinor.evil_companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvinor.evil_companion.client.PlayerBossRenderer;
import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J23 truce tonics, J30 advancements, J48 the boss's renderer and J49 the config screen. */
class ItemsAndClientTest {

    /**
     * Read as raw text by the config tests so that finally can write the exact original back.
     */
    private static final Path CONFIG = TestWorld.CONFIG;

    // ---------------------------------------------------------------- J23

    @Test
    void truceTonicCalmsTheAngryBossAndRepeatDrinksExtendIt() {
        try (TestWorld world = TestWorld.start()) {
            // Two tonics are given so that a second drink can later show that truces add up.
            world.run("join Steve", "tick 2", "give Steve evil_companion:boss_truce_tonic 2", "hold Steve 1");
            ServerPlayer steve = world.player("Steve");
            PlayerBoss boss = world.bossOf("Steve");
            // Steve is put one block from the boss so that the angry boss can reach and hit him
            // within the next 40 ticks.
            world.run(String.format("tp Steve %.1f %.1f %.1f", boss.m_20185_() + 1, boss.m_20186_(), boss.m_20189_()));
            boss.setAngry(true);
            world.run("tick 40");
            assertEquals(steve, boss.m_5448_(), "an angry boss goes after its player");
            assertTrue(steve.m_21223_() < steve.m_21233_(), "and hits him");
            // 45 seconds is 900 ticks at the game's 20 ticks per second, the figure the stacking
            // check below depends on.
            assertTrue(world.saw("tooltip boss_truce_tonic: [Truce lasts 45 seconds, Your attacks on the boss are blocked while it lasts]",
                    "players"));

            // One drink uses up one tonic, gives back one glass bottle and clears the boss's
            // target right away.
            List<String> drink = world.run("use Steve");
            assertTrue(drink.contains("[to Steve] You feel the truce shield both sides from harm."));
            assertTrue(drink.contains("Steve used boss_truce_tonic for 32 ticks; now holds 1 boss_truce_tonic"));
            assertEquals(1, TestWorld.count(steve, Items.f_42590_), "a glass bottle comes back");
            assertNull(boss.m_5448_());

            // Steve's health is saved so that the test can show 200 ticks beside a still-hostile
            // boss cost him nothing.
            float health = steve.m_21223_();
            world.run("tick 200");
            assertTrue(boss.isHostile());
            assertNull(boss.m_5448_(), "the boss leaves him alone");
            assertEquals(health, steve.m_21223_(), "and deals no hits");
            // Calling these boss methods directly with Steve must not bring back a target, and the
            // second call returns false.
            boss.m_6710_(steve);
            assertFalse(boss.m_7327_(steve));
            assertNull(boss.m_5448_());
            float bossHealth = boss.m_21223_();
            // Steve's own blow is blocked too: the boss sends the message and its health is
            // unchanged.
            assertTrue(world.saw("[to Steve] " + boss.getBossName() + " shrugs off your blow while the truce holds.", "hit Steve player_boss"));
            assertEquals(bossHealth, boss.m_21223_());

            // Worked case: more than 200 ticks have passed since the first drink, so less than 700
            // of its 900 remain. Adding 900 from the second drink gives well over 1000, while a
            // fresh 900 alone would end before second + 1000.
            long second = world.server().m_129783_().m_46467_();
            // The last tonic is drunk here, which leaves a bottle in the held slot.
            assertTrue(world.saw("now holds 1 glass_bottle", "use Steve"));
            assertTrue(BossSpawnManager.getInstance().isPlayerUnderTruce(steve.m_20148_(), second + 1000),
                    "the second drink adds its 45 s to what was left of the first");
            assertEquals(2, TestWorld.count(steve, Items.f_42590_));
        }
    }

    @Test
    void treatyLetsHitsLandTheLatestDrinkDecidesAndTrucesEnd() {
        try (TestWorld world = TestWorld.start()) {
            // Two elixirs and one simple tonic are given, and the 20 ticks let the boss spawn
            // before bossOf is called.
            world.run("join Steve", "tick 20", "give Steve evil_companion:boss_treaty_elixir 2",
                    "give Steve evil_companion:boss_truce_tonic_simple", "hold Steve 1");
            ServerPlayer steve = world.player("Steve");
            PlayerBoss boss = world.bossOf("Steve");
            assertTrue(world.saw("tooltip boss_treaty_elixir: [Truce lasts 60 seconds, Your attacks can still hurt the boss]", "players"));
            // The first elixir is drunk inside this saw call, so one bottle has come back by the
            // next check.
            assertTrue(world.saw("[to Steve] You feel the truce swell, but your strikes can still land.", "use Steve"));
            assertEquals(1, TestWorld.count(steve, Items.f_42590_));
            float before = boss.m_21223_();
            // Unlike the tonic, the elixir's truce lets this blow lower the boss's health.
            world.run("hit Steve player_boss");
            assertTrue(boss.m_21223_() < before, "the treaty leaves the boss vulnerable");

            // The latest drink decides: the simple tonic on top of the treaty blocks hits, and a
            // treaty on top of that lets them land again.
            world.run("hold Steve 2", "use Steve", "tick 20");
            // Health is read after the simple tonic has taken over, so an equal value proves the
            // blow was blocked.
            before = boss.m_21223_();
            assertTrue(world.saw("shrugs off your blow", "hit Steve player_boss"));
            assertEquals(before, boss.m_21223_());
            // Drinking the elixir again replaces the blocking rule, so the same blow lands again.
            world.run("hold Steve 1", "use Steve", "tick 20", "hit Steve player_boss");
            assertTrue(boss.m_21223_() < before);

            // A truce ends on its expiry tick.
            world.run("join Alex");
            ServerPlayer alex = world.player("Alex");
            // Worked case: a 100-tick grant made at tick now still blocks at now + 99 and is over
            // at now + 100, so the end tick itself lies outside the truce.
            long now = world.server().m_129783_().m_46467_();
            BossSpawnManager manager = BossSpawnManager.getInstance();
            manager.grantTemporaryTruce(alex, 100, true);
            assertTrue(manager.isBossImmuneToPlayer(alex.m_20148_(), now + 99));
            assertFalse(manager.isPlayerUnderTruce(alex.m_20148_(), now + 100));
            // A second grant made at the same tick must still give no immunity at now + 100, the
            // tick on which the first grant ended.
            manager.grantTemporaryTruce(alex, 100, true);
            assertFalse(manager.isBossImmuneToPlayer(alex.m_20148_(), now + 100));

            // A creative player drinks without using the tonic up and gets no bottle.
            steve.m_150110_().f_35937_ = true;
            // The potent tonic is not used up, and the bottle count stays at 3: one each from the
            // elixir, the simple tonic and the elixir again.
            world.run("give Steve evil_companion:boss_truce_tonic_potent", "hold Steve 4");
            List<String> drink = world.run("use Steve");
            assertTrue(drink.contains("[to Steve] You feel the truce shield both sides from harm."));
            assertTrue(drink.contains("Steve used boss_truce_tonic_potent for 32 ticks; now holds 1 boss_truce_tonic_potent"));
            assertEquals(3, TestWorld.count(steve, Items.f_42590_));
        }
    }

    // ---------------------------------------------------------------- J30

    @Test
    void advancementsGoToAssignedPlayersAndSurviveARestart() {
        // This is not a try-with-resources because restart replaces world, and finally must close
        // whichever instance is current.
        TestWorld world = TestWorld.start();
        try {
            // Steve is at level 2 and 200 blocks out, and the 1300 ticks of waiting are expected
            // to earn the first two advancements.
            world.run("join Steve", "tick 20", "/ec set-level Steve 2", "tp Steve 200 64 0");
            List<String> out = world.run("tick 1300");
            assertTrue(out.contains("[to Steve] Steve has made the advancement [Evil Companion]"), "the first teleport: " + out);
            assertTrue(out.contains("[to Steve] Steve has made the advancement [Surprise!]"));

            // Alex has no boss, so any advancement message that names him would mean the wrong
            // player was rewarded.
            world.run("join Alex", "/ec disable-boss Alex");
            ServerPlayer steve = world.player("Steve");
            PlayerBoss boss = world.bossOf("Steve");
            // Nine stolen items stay below the ten that Master Thief needs, and the single item
            // added next crosses that line.
            out = said(world, () -> boss.recordItemStolen(steve, new ItemStack(Items.f_42415_, 9)));
            assertFalse(out.stream().anyMatch(line -> line.contains("Master Thief")), "nine items are not ten");
            out = said(world, () -> {
                boss.recordItemStolen(steve, new ItemStack(Items.f_42415_, 1));
                boss.recordGearUpgrade(steve, new ItemStack(Items.f_42388_));
                boss.recordChestTheft(new BlockPos(3, 64, 3), new ItemStack(Items.f_42415_, 2));
            });
            assertTrue(out.contains("[to Steve] Steve has made the advancement [Master Thief]"));
            assertTrue(out.contains("[to Steve] Steve has made the advancement [Hand-Me-Downs]"));
            assertTrue(out.contains("[to Steve] Steve has made the advancement [Chest Raider]"));
            assertFalse(out.stream().anyMatch(line -> line.contains("Alex has made")), "Alex is not assigned: " + out);
            // Five are done: the two from the wait plus the three just earned.
            assertEquals(5, steve.m_8960_().getDone().size());

            // The restart keeps saved progress, and the listing after rejoining must show all five
            // in the order they were earned.
            world = TestWorld.restart(world);
            assertTrue(world.saw("  advancements: [Evil Companion, Surprise!, Master Thief, Hand-Me-Downs, Chest Raider]",
                    "join Steve", "tick", "players"));
            ServerPlayer back = world.player("Steve");
            PlayerBoss again = world.bossOf("Steve");
            // Repeating the gear upgrade must not announce Hand-Me-Downs again, because it was
            // loaded as already done.
            out = said(world, () -> again.recordGearUpgrade(back, new ItemStack(Items.f_42388_)));
            assertFalse(out.stream().anyMatch(line -> line.contains("has made the advancement")), "made once: " + out);
        } finally {
            world.close();
        }
    }

    // ---------------------------------------------------------------- J48

    @Test
    void rendererPicksTheBossTextureThenTheConfigPairThenTheDefaultSkin() throws Exception {
        // The config is read before any change so that finally can restore it, and the cache is
        // cleared so textures resolved by an earlier test do not carry over.
        String original = Files.readString(CONFIG);
        PlayerBossRenderer.resetTextureCache();
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick 20");
            PlayerBoss boss = world.bossOf("Steve");
            // A calm boss is expected to use the config's normal texture and an angry boss the
            // evil one.
            String normal = "texture evil_companion:textures/entity/player_boss_normal.png";
            String evil = "texture evil_companion:textures/entity/player_boss_evil.png";
            assertTrue(world.saw(normal, "textures"));
            boss.setAngry(true);
            assertTrue(world.saw(evil, "textures"));
            boss.setAngry(false);
            // A per-boss texture that exists wins over the config even on a calm boss, while a
            // missing file or text that is not a resource location falls back to the config
            // texture.
            assertTrue(world.saw(evil, "/ec set-texture Steve normal evil_companion:textures/entity/player_boss_evil.png", "textures"));
            assertTrue(world.saw(normal, "/ec set-texture Steve normal evil_companion:textures/entity/missing.png", "textures"));
            assertTrue(world.saw(normal, "/ec set-texture Steve normal Not A Path", "textures"));

            // One of the config's pair missing: both give way to the default skin.
            TestWorld.writeConfig(original.replace("hostileTexturePath = \"default\"",
                    "hostileTexturePath = \"evil_companion:textures/entity/missing.png\""), () -> EvilCompanionConfig.HOSTILE_TEXTURE_PATH.get().endsWith("missing.png"));
            // Resolved textures are cached, so the broken config has no effect until
            // resetTextureCache is called.
            assertTrue(world.saw(normal, "textures"), "kept until the cache is reset");
            PlayerBossRenderer.resetTextureCache();
            // After the reset, the default skin picked from boss.m_20148_() is drawn.
            assertTrue(world.saw("texture " + DefaultPlayerSkin.m_118627_(boss.m_20148_()), "textures"));
        } finally {
            // Restoring the config and resetting the static cache here keeps both from affecting
            // other tests.
            restoreConfig(original);
            PlayerBossRenderer.resetTextureCache();
        }
    }

    // ---------------------------------------------------------------- J49

    @Test
    void configScreenShowsCurrentValuesAndGoesBack() throws Exception {
        String original = Files.readString(CONFIG);
        // Set before the world starts, so any AWT use during screen drawing runs in headless mode.
        System.setProperty("java.awt.headless", "true");
        try (TestWorld world = TestWorld.start()) {
            List<String> screen = world.run("config");
            // Each expected line pairs the drawn text with its position, so any layout change
            // breaks these checks.
            assertTrue(screen.contains("[draw centred] (427,15) Evil Companion Configuration"), screen.toString());
            assertTrue(screen.contains("[draw centred] (427,30) Single-Player World"));
            assertTrue(screen.contains("[draw] (317,91) • Hits to Anger: 3"));
            assertTrue(screen.contains("[button] (429,452) 200x20 Done"));

            // The screen reads config values each time it draws, so the changed file shows on the
            // next render without reopening the screen.
            TestWorld.writeConfig(original.replace("hitsToAnger = 3", "hitsToAnger = 5"), () -> EvilCompanionConfig.HITS_TO_ANGER.get() == 5);
            assertTrue(world.saw("• Hits to Anger: 5", "render"));

            // Edit Config File leaves the screen open, while Done and Escape both return to the
            // Mods list.
            assertEquals("screen: Evil Companion Configuration", last(world.run("press Edit Config File")), "stays open");
            assertEquals("screen: Mods", last(world.run("press Done")));
            world.run("config");
            assertEquals("screen: Mods", last(world.run("escape")));
        } finally {
            restoreConfig(original);
        }
    }

    // ---------------------------------------------------------------- helpers

    /** What the server printed while the action ran. */
    private static List<String> said(TestWorld world, Runnable action) {
        // The output length is marked before the action, and only lines added after it are
        // returned.
        int from = world.output().size();
        action.run();
        // The lines are copied so the result no longer depends on the live output list.
        return List.copyOf(world.output().subList(from, world.output().size()));
    }

    private static String last(List<String> lines) {
        // Needs at least one line, because an empty list throws IndexOutOfBoundsException.
        return lines.get(lines.size() - 1);
    }

    private static void restoreConfig(String original) throws Exception {
        // Writes the saved text back and passes the condition the reloaded config must meet: hits
        // to anger of 3 and a hostile texture of "default".
        TestWorld.writeConfig(original, () -> EvilCompanionConfig.HITS_TO_ANGER.get() == 3 && EvilCompanionConfig.HOSTILE_TEXTURE_PATH.get().equals("default"));
    }
}

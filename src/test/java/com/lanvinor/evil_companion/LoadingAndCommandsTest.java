/*
 * Starts a fresh TestWorld for each test and checks four things: the mod's registrations and
 * config file after loading, that the shared boss spawns beside the first player, how the /ec and
 * /evilcompanion commands behave, and which of those commands work without permission. Commands go
 * in as text through run and saw, with a player name in front when a player sends them. Results
 * are checked on printed feedback and on the state of the boss, BossLevelManager and
 * BossProgressManager. Players without operator rights are expected to see every subcommand except
 * guide as unknown.
 */
package com.lanvinor.evil_companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.world.BossLevelManager;
import com.lanvinor.evil_companion.world.BossProgressManager;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

/** J1, J3, J11-J22: loading, the shared boss, and the /evilcompanion and /ec commands. */
class LoadingAndCommandsTest {

    @Test
    void loadRegistersEverythingAndWritesTheConfig() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            // Looked up in the built-in registries after loading: the boss entity type and each of
            // the four tonic items.
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(new ResourceLocation("evil_companion", "player_boss")));
            for (String tonic : List.of("boss_truce_tonic_simple", "boss_truce_tonic", "boss_truce_tonic_potent", "boss_treaty_elixir")) {
                assertNotNull(BuiltInRegistries.ITEM.get(new ResourceLocation("evil_companion", tonic)), tonic);
            }
            // The common config is written on start with its section header, the comment text and
            // the default of 3.
            String config = Files.readString(TestWorld.GAME_DIR.resolve("config/evil_companion-common.toml"));
            assertTrue(config.contains("[\"Death Cooldown System\"]"));
            assertTrue(config.contains("#How many hits from player before boss becomes hostile (Levels 1-2 only)"));
            assertTrue(config.contains("hitsToAnger = 3"));
        }
    }

    @Test
    void sharedBossSpawnsNearTheFirstPlayerOnTheGround() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick");
            PlayerBoss boss = world.bossOf("Steve");
            assertNotNull(boss);
            // The boss must be within 5 blocks of Steve on both horizontal axes and at height 64,
            // the flat world's ground level.
            assertTrue(Math.abs(boss.m_20185_() - world.player("Steve").m_20185_()) <= 5.0);
            assertTrue(Math.abs(boss.m_20189_() - world.player("Steve").m_20189_()) <= 5.0);
            assertEquals(64.0, boss.m_20186_(), "standing on the flat world's grass");
            // The first player becomes the only assigned player.
            assertEquals(List.of(world.player("Steve").m_20148_()), boss.getAssignedPlayers());
            // A boss built directly, without spawning, still takes its name from the configured
            // name list.
            PlayerBoss fresh = new PlayerBoss(com.lanvinor.evil_companion.entity.ModEntities.PLAYER_BOSS.get(), world.server().m_129783_());
            assertTrue(EvilCompanionConfig.BOSS_NAMES.get().contains(fresh.getBossName()));
        }
    }

    @Test
    void guideCommandGivesTheBookOrSaysTheInventoryIsFull() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Alex");
            // Slot 0 is cleared so that the guide book is expected to land there.
            world.player("Alex").m_150109_().m_8020_(0).m_41764_(0);
            assertTrue(world.saw("Received Evil Companion Field Guide!", "Alex /ec guide"));
            ItemStack book = world.player("Alex").m_150109_().m_8020_(0);
            assertTrue(book.m_150930_(Items.f_42615_));
            assertEquals("Evil Companion - Complete Guide", book.getTag().m_128461_("title"));
            // The 17 pages are read back as a list of string tags.
            assertEquals(17, book.getTag().m_128437_("pages", Tag.TAG_STRING).size());
            // Filling all 36 slots with full stacks of 64 leaves no room for the book.
            for (int slot = 0; slot < 36; slot++) {
                world.player("Alex").m_150109_().setItem(slot, new ItemStack(Items.f_42594_, 64));
            }
            assertTrue(world.saw("Inventory full! Clear space and try again.", "Alex /evilcompanion guide"));
        }
    }

    @Test
    void adminCommandsActOnTheNamedPlayersBoss() {
        try (TestWorld world = TestWorld.start()) {
            // Steve is made operator before he sends admin commands himself, and his set-level
            // reports a change from level 1.
            world.run("/ec set-level Steve 12", "join Steve", "op Steve", "tick");
            PlayerBoss boss = world.bossOf("Steve");
            assertTrue(world.saw("Set boss level for Steve from 1 to 12", "Steve /ec set-level Steve 12"));
            assertEquals(12, boss.getBossLevel());
            // The level is stored both on the boss and in BossLevelManager, and the boss is healed
            // to its new maximum health.
            assertEquals(12, BossLevelManager.get(world.server().m_129783_()).getLevel());
            assertEquals(boss.m_21233_(), boss.m_21223_());
            // The argument parser enforces the bounds of 1 to 1000, and its messages are checked
            // here.
            assertTrue(world.saw("Integer must not be less than 1, found 0", "/ec set-level Steve 0"));
            assertTrue(world.saw("Integer must not be more than 1000, found 1001", "/ec set-level Steve 1001"));

            assertTrue(world.saw("Changed boss name from '" + boss.getBossName() + "' to 'Dark Lord' for player Steve",
                    "/ec set-name Steve Dark Lord"));
            assertEquals("Dark Lord", boss.getBossName());
            // The target all covers every active boss, and here there is one.
            assertTrue(world.saw("Set normal texture to 'evil_companion:textures/x.png' for 1 boss(es)",
                    "/ec set-texture all normal evil_companion:textures/x.png"));
            // Spaces are kept in the texture argument and stored unchanged.
            assertTrue(world.saw("Set hostile texture to 'a b.png' for Steve's boss", "/ec set-texture Steve hostile a b.png"));
            assertEquals("a b.png", boss.getCustomHostileTexture());
            assertTrue(world.saw("Texture type must be 'normal' or 'hostile'", "/ec set-texture Steve angry x.png"));
            assertTrue(world.saw("Configuration reloaded!", "/ec reload"));
            assertTrue(world.saw("/ec reassign-boss <from> <to>", "/ec help"));
            assertTrue(world.saw("Boss will be enabled for player Steve", "/ec enable-boss Steve"));

            world.run("join Alex", "tick");
            // A reassignment to the same player is refused, while a reassignment to Alex keeps the
            // same live entity, lists Alex alone and leaves Steve with no boss.
            assertTrue(world.saw("Cannot reassign boss to the same player!", "/ec reassign-boss Steve Steve"));
            assertTrue(world.saw("Reassigned boss from Steve to Alex", "/ec reassign-boss Steve Alex"));
            assertTrue(boss.m_6084_() && !boss.m_213877_(), "the shared boss is the one moved, not discarded");
            assertEquals(boss, world.bossOf("Alex"));
            assertEquals(List.of(world.player("Alex").m_20148_()), boss.getAssignedPlayers());
            assertTrue(world.saw("Steve does not have an active boss.", "/ec set-level Steve 4"));

            // Disabling discards the boss and records Alex as having defeated the dragon, and
            // spawn-boss clears that flag again.
            assertTrue(world.saw("Boss disabled for player Alex", "/ec disable-boss Alex"));
            assertTrue(boss.m_213877_());
            assertTrue(BossProgressManager.get(world.server().m_129783_()).hasDefeatedDragon(world.player("Alex").m_20148_()));
            assertTrue(world.saw("Alex does not have an active boss.", "/ec remove-boss Alex"));

            assertTrue(world.saw("Boss spawned/assigned for player Alex", "/ec spawn-boss Alex"));
            assertNotNull(world.bossOf("Alex"));
            assertFalse(BossProgressManager.get(world.server().m_129783_()).hasDefeatedDragon(world.player("Alex").m_20148_()));
            assertTrue(world.saw("Removed boss for player Alex", "/ec remove-boss Alex"));
            assertNull(world.bossOf("Alex"));
        }
    }

    @Test
    void onlyGuideIsOpenToPlayersWithoutPermission() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick");
            // Each check runs under both command roots.
            for (String root : List.of("ec", "evilcompanion")) {
                assertTrue(world.saw("Received Evil Companion Field Guide!", "Steve /" + root + " guide"));
                // Players without operator rights get the unknown-command reply, and the boss
                // level stays at 1.
                assertTrue(world.saw("Unknown or incomplete command", "Steve /" + root + " set-level Steve 5"));
                // Unknown subcommands get the same reply.
                assertTrue(world.saw("Unknown or incomplete command", "/" + root + " frobnicate"));
            }
            assertEquals(1, world.bossOf("Steve").getBossLevel());
        }
    }
}

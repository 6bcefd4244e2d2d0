package com.lanvinor.evil_companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;

/** J39-J47: the boss's goals that fight or deal with terrain, run on the started server. */
class FightGoalsTest {

    /**
     * Steve and his boss in a fresh world. The first 2400 ticks pass with nobody online: the attack
     * abilities' cooldowns (up to 45 s) count from game time 0.
     */
    private static TestWorld fight(int level) {
        TestWorld world = TestWorld.start();
        world.run("tick 2400", "join Steve", "tick 2");
        if (level > 1) {
            world.run("/ec set-level Steve " + level);
        }
        return world;
    }

    /** Resistance: 4 takes no damage at all, lower amplifiers take 20 % per level less. */
    private static void toughen(ServerPlayer player, int resistance) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 100000, resistance));
    }

    private static long count(TestWorld world, String text) {
        return world.output().stream().filter(line -> line.contains(text)).count();
    }

    private static Block block(ServerLevel level, int x, int y, int z) {
        return level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    // ---------------------------------------------------------------- one test per job

    /** J45: hits with the weapon, a taunt, slowness from the combo routine and a combo taunt. */
    @Test
    void meleeHitsInCombosAndTaunts() {
        try (TestWorld world = fight(5)) {
            // A nook: Steve on an obsidian step under a ring of obsidian. The boss reaches him from
            // the ground but can neither step up nor arrive, so it keeps chasing between hits.
            world.run("setblock 0 64 0 obsidian");
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dz != 0) {
                        world.run("setblock " + dx + " 66 " + dz + " obsidian");
                    }
                }
            }
            world.run("tp Steve 0.5 65 0.5");
            ServerPlayer steve = world.player("Steve");
            steve.m_21051_(Attributes.f_22276_).m_22100_(1000);
            steve.m_21153_(1000);
            toughen(steve, 2);
            PlayerBoss boss = world.bossOf("Steve");
            boss.m_6021_(1.8, 64, 0.5);

            // A taunt carries the combo count only on a 2nd or 3rd quick hit once 120 ticks passed.
            assertTrue(world.tickUntil(3000, () -> world.said("(Combo x")), "no taunt on a combo hit");
            assertTrue(steve.m_21223_() < 1000, "Steve was never hurt");
            assertTrue(world.said("[to Steve] [" + boss.getBossName() + "] "));
            assertTrue(steve.m_21023_(MobEffects.f_19597_), "hits from level 5 slow the target");
        }
    }

    /** J46: a calm boss hit once strikes back, then lets go and stays calm. */
    @Test
    void calmBossStrikesBackOnceAndLetsGo() {
        try (TestWorld world = fight(1)) {
            ServerPlayer steve = world.player("Steve");
            PlayerBoss boss = world.bossOf("Steve");
            world.run("tick 100");
            assertFalse(boss.isHostile());
            assertEquals(20.0F, steve.m_21223_(), "a calm boss leaves Steve alone");

            world.run("hit Steve player_boss");
            int strikes = 0;
            float health = steve.m_21223_();
            for (int i = 0; i < 120; i++) {
                world.run("tick");
                strikes += steve.m_21223_() < health ? 1 : 0;
                health = steve.m_21223_();
            }
            assertEquals(1, strikes);
            assertNull(boss.m_5448_());
            world.run("tick 200");
            assertEquals(health, steve.m_21223_());
            assertFalse(boss.isAngry());
            assertEquals(1, boss.getHitsTaken());
        }
    }

    /** J41: an angered boss raises its shield only at 80 % health or less, and it blocks. */
    @Test
    void shieldComesUpAtEightyPercentHealth() {
        try (TestWorld world = fight(5)) {
            // Level 5 arms the boss (sword, armour, shield); back at 2 it is calm but keeps them.
            world.run("/ec set-level Steve 2");
            ServerPlayer steve = world.player("Steve");
            toughen(steve, 4);
            PlayerBoss boss = world.bossOf("Steve");
            for (int i = 0; i < 3; i++) {
                world.run("hit Steve player_boss", "tick 11");
            }
            assertTrue(world.said("is now HOSTILE!"));
            assertTrue(boss.isHostile());
            assertTrue(world.tickUntil(100, () -> boss.m_20270_(steve) < 3));
            world.run("tick 60");
            assertTrue(boss.m_21223_() > boss.m_21233_() * 0.8F);
            assertFalse(boss.m_6117_(), "no shield above 80 %");

            boss.m_21153_(boss.m_21233_() * 0.75F);
            assertTrue(world.tickUntil(60, boss::isBlocking));
            float health = boss.m_21223_();
            assertTrue(world.saw("(health " + String.format("%.1f", health) + " -> " + String.format("%.1f", health) + ")",
                    "hit Steve player_boss"));
        }
    }

    /** J42: the player is walled in, 5 x 5 and 3 high, in cobblestone at level 10. */
    @Test
    void trapBoxesThePlayerIn() {
        try (TestWorld world = fight(10)) {
            ServerPlayer steve = world.player("Steve");
            toughen(steve, 4);
            PlayerBoss boss = world.bossOf("Steve");
            boss.m_6021_(26.5, 64, 20.5);
            // Stone and bedrock on the ring stay: only air and soft plants are replaced.
            world.run("setblock 22 64 20 stone", "setblock 18 65 20 bedrock", "tp Steve 20.5 64 20.5");
            assertTrue(world.tickUntil(40, () -> world.said("trapped you in a box!")));

            ServerLevel level = world.server().m_129783_();
            int cobblestone = 0;
            for (int y = 64; y <= 66; y++) {
                for (int dx = -2; dx <= 2; dx++) {
                    for (int dz = -2; dz <= 2; dz++) {
                        boolean ring = Math.abs(dx) == 2 || Math.abs(dz) == 2;
                        Block placed = block(level, 20 + dx, y, 20 + dz);
                        cobblestone += placed == Blocks.f_50652_ ? 1 : 0;
                        if (!ring) {
                            assertEquals(Blocks.f_50016_, placed, "inside stays open");
                        }
                    }
                }
            }
            assertEquals(46, cobblestone);
            assertEquals(Blocks.f_50069_, block(level, 22, 64, 20));
            assertEquals(Blocks.f_50752_, block(level, 18, 65, 20));
        }
    }

    /** J43: the held sword is knocked out of Steve's hand onto the ground; an empty hand is left be. */
    @Test
    void disarmKnocksTheHeldItemToTheGround() {
        try (TestWorld world = fight(8)) {
            ServerPlayer steve = world.player("Steve");
            toughen(steve, 4);
            PlayerBoss boss = world.bossOf("Steve");
            world.run("give Steve iron_sword", "hold Steve 8");
            assertTrue(world.tickUntil(100, () -> boss.m_20270_(steve) <= 3));
            world.run("tick 40");
            assertFalse(world.said("out of your hand"), "nothing to knock out of an empty hand");

            world.run("hold Steve 1");
            assertTrue(world.tickUntil(40, () -> world.said("knocked the Iron Sword out of your hand!")));
            assertTrue(steve.m_21205_().m_41619_());
            List<ItemEntity> drops = steve.m_9236_().m_45976_(ItemEntity.class, steve.m_20191_().m_82400_(3.0));
            assertTrue(drops.stream().anyMatch(drop -> drop.m_32055_().m_150930_(Items.f_42383_)), "dropped: " + drops);
        }
    }

    /** J44: at level 12 the boss throws Steve high into the air. */
    @Test
    void launchThrowsThePlayerUp() {
        try (TestWorld world = fight(12)) {
            ServerPlayer steve = world.player("Steve");
            toughen(steve, 4);
            // On a pillar Steve is out of reach: a melee hit in the launch tick would cap his rise.
            world.run("setblock 20 64 20 obsidian", "setblock 20 65 20 obsidian", "setblock 20 66 20 obsidian",
                    "tp Steve 20.5 67 20.5");
            world.bossOf("Steve").m_6021_(24.5, 64, 20.5);
            assertTrue(world.tickUntil(200, () -> world.said("launched you into the sky!")));
            double top = steve.m_20186_();
            for (int i = 0; i < 30; i++) {
                world.run("tick");
                top = Math.max(top, steve.m_20186_());
            }
            assertTrue(top > 67 + 5, "rose to " + top);
        }
    }

    /** J39: with nobody to fight, the roaming boss lays a carried block over a 2-deep trench. */
    @Test
    void bridgeLaysCarriedBlocksOverAGap() {
        try (TestWorld world = fight(3)) {
            world.run("tp Steve 0.5 48 0.5 end");
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    if (Math.abs(dx) == 2 || Math.abs(dz) == 2) {
                        world.run("setblock " + (20 + dx) + " 63 " + (20 + dz) + " air",
                                "setblock " + (20 + dx) + " 62 " + (20 + dz) + " air");
                    }
                }
            }
            PlayerBoss boss = world.bossOf("Steve");
            boss.m_6021_(20.5, 64, 20.5);
            boss.addBuildingBlock(new ItemStack(Items.f_42594_, 16));
            assertEquals(16, boss.getBuildingBlockCount());

            assertTrue(world.tickUntil(800, () -> boss.getBuildingBlockCount() < 16), "no block laid");
            ServerLevel level = world.server().m_129783_();
            int laid = 0;
            for (int x = 15; x <= 25; x++) {
                for (int y = 62; y <= 66; y++) {
                    for (int z = 15; z <= 25; z++) {
                        laid += block(level, x, y, z) == Blocks.f_50652_ ? 1 : 0;
                    }
                }
            }
            assertEquals(16 - boss.getBuildingBlockCount(), laid);
        }
    }

    /** J40: a boss walled in with stone breaks through and walks out (below level 8, which shadow-steps). */
    @Test
    void walledInBossBreaksItsWayOut() {
        try (TestWorld world = fight(5)) {
            toughen(world.player("Steve"), 4);
            world.run("tp Steve 8.5 64 20.5");
            for (int y = 64; y <= 65; y++) {
                world.run("setblock 19 " + y + " 20 stone", "setblock 21 " + y + " 20 stone",
                        "setblock 20 " + y + " 19 stone", "setblock 20 " + y + " 21 stone");
            }
            world.run("setblock 20 66 20 stone");
            PlayerBoss boss = world.bossOf("Steve");
            boss.m_6021_(20.5, 64, 20.5);
            world.run("tick 40");
            assertEquals(new BlockPos(20, 64, 20), boss.m_20183_(), "boxed in, the boss can't walk out");

            assertTrue(world.tickUntil(1500, () -> boss.m_20183_().m_123341_() != 20 || boss.m_20183_().m_123343_() != 20),
                    "still walled in at " + boss.m_20182_());
            assertTrue(world.said("breaks through your trap!"));
            ServerLevel level = world.server().m_129783_();
            assertTrue(List.of(block(level, 19, 64, 20), block(level, 21, 64, 20), block(level, 20, 64, 19),
                    block(level, 20, 64, 21)).contains(Blocks.f_50016_), "a wall was broken");
        }
    }

    /** J47: in the End with the dragon, the boss restores the crystal of a bare pillar, then hunts Steve. */
    @Test
    void endBossRebuildsACrystalAndGoesAfterThePlayer() {
        try (TestWorld world = fight(1)) {
            // The boss is spawned for Steve while he stands in the End.
            world.run("tp Steve 0.5 48 0.5 end", "/ec remove-boss Steve", "/ec spawn-boss Steve", "/ec set-level Steve 3",
                    "summon ender_dragon 0 60 0 end", "tp Steve 0.5 64 0.5 overworld", "tick 60");
            PlayerBoss boss = world.bossOf("Steve");
            ServerLevel end = world.server().m_129880_(Level.f_46430_);
            assertSame(end, boss.m_9236_());
            // A bare pillar (obsidian under bedrock) beside the boss, its top 3 blocks above the
            // boss's feet: the rebuild scan finds it, and the boss towers up beside it. The obsidian
            // floor leaves nothing it may break nearby, so its stuck checks end at once, and a ring
            // of obsidian around its head keeps it in place.
            BlockPos at = boss.m_20183_();
            for (int dx = -2; dx <= 2; dx++) {
                for (int dz = -2; dz <= 2; dz++) {
                    int x = at.m_123341_() + dx;
                    int z = at.m_123343_() + dz;
                    world.run("setblock " + x + " " + (at.m_123342_() - 1) + " " + z + " obsidian end");
                    if (Math.abs(dx) <= 1 && Math.abs(dz) <= 1 && (dx != 0 || dz != 0)) {
                        world.run("setblock " + x + " " + (at.m_123342_() + 1) + " " + z + " obsidian end");
                    }
                }
            }
            for (int y = 0; y <= 3; y++) {
                world.run("setblock " + (at.m_123341_() + 1) + " " + (at.m_123342_() + y) + " " + (at.m_123343_() + 2) + " obsidian end");
            }
            world.run("setblock " + (at.m_123341_() + 1) + " " + (at.m_123342_() + 4) + " " + (at.m_123343_() + 2) + " bedrock end");
            // A try every 200 ticks at 40 %, made only while the goal runs: the boss's stuck checks
            // and helper spawns keep it stopped about a third of the time.
            AABB around = new AABB(at).m_82400_(6.0);
            assertTrue(world.tickUntil(5000, () -> !end.m_45976_(EndCrystal.class, around).isEmpty()), "no crystal");
            EndCrystal crystal = end.m_45976_(EndCrystal.class, around).get(0);
            assertEquals(at.m_123342_() + 5, crystal.m_20186_());
            assertEquals(at.m_123341_() + 1.5, crystal.m_20185_());

            // The ring around the boss's head is cleared, and Steve comes back to the End.
            for (int dx = -1; dx <= 1; dx++) {
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx != 0 || dz != 0) {
                        world.run("setblock " + (at.m_123341_() + dx) + " " + (at.m_123342_() + 1) + " " + (at.m_123343_() + dz) + " air end");
                    }
                }
            }
            ServerPlayer steve = world.player("Steve");
            toughen(steve, 4);
            world.run("tp Steve " + (at.m_123341_() + 10.5) + " 48 " + (at.m_123343_() + 0.5) + " end");
            assertTrue(world.tickUntil(40, () -> boss.m_5448_() == steve));
            double distance = boss.m_20270_(steve);
            world.run("tick 20");
            assertTrue(boss.m_20270_(steve) < distance - 2, "the boss closes in");
        }
    }

    // ---------------------------------------------------------------- rules the fights rest on

    /** The trap's wall is obsidian from level 20, deepslate from 15, dirt below 10; 30 s apart. */
    @Test
    void trapWallHardensWithLevelAndWaitsItsCooldown() {
        try (TestWorld world = fight(20)) {
            ServerPlayer steve = world.player("Steve");
            toughen(steve, 4);
            PlayerBoss boss = world.bossOf("Steve");
            ServerLevel level = world.server().m_129783_();
            int[] spot = {0};
            Runnable moveOn = () -> {
                spot[0] += 100;
                world.run("tp Steve " + (spot[0] + 0.5) + " 64 0.5");
                boss.m_6021_(spot[0] + 6.5, 64, 0.5);
            };
            BooleanSupplier trapped = () -> count(world, "trapped you in a box!") == spot[0] / 100;

            moveOn.run();
            assertTrue(world.tickUntil(60, trapped));
            assertEquals(Blocks.f_50080_, level.m_8055_(steve.m_20183_().m_7918_(2, 0, 0)).m_60734_());

            world.run("/ec set-level Steve 15");
            moveOn.run();
            world.run("tick 300");
            assertEquals(1, count(world, "trapped you in a box!"), "the trap waits 30 s");
            assertTrue(world.tickUntil(400, trapped));
            assertEquals(Blocks.f_152550_, level.m_8055_(steve.m_20183_().m_7918_(0, 1, -2)).m_60734_());

            world.run("/ec set-level Steve 9");
            moveOn.run();
            assertTrue(world.tickUntil(700, trapped));
            assertEquals(Blocks.f_50493_, level.m_8055_(steve.m_20183_().m_7918_(-2, 2, 2)).m_60734_());
        }
    }

    /** A boss that kills its only player gives them time: each tick it lets go of them again. */
    @Test
    void killingThePlayerStartsTheDeathCooldown() {
        try (TestWorld world = fight(12)) {
            ServerPlayer steve = world.player("Steve");
            PlayerBoss boss = world.bossOf("Steve");
            assertTrue(world.tickUntil(40, () -> boss.f_21345_.getRunningGoals().toString().contains("PlayerBossAttackGoal")));
            boss.m_6021_(steve.m_20185_() + 1.5, 64, steve.m_20189_());
            assertTrue(world.tickUntil(200, () -> world.said("gives Steve time to recover... (60 seconds)")));
            assertTrue(boss.isPlayerOnDeathCooldown(steve.m_20148_()));
            assertTrue(world.said("waits as all players have fallen..."));
            assertTrue(world.tickUntil(40, () -> world.said("Steve respawned")));
            world.run("tick 200");
            assertTrue(boss.isPlayerOnDeathCooldown(steve.m_20148_()));
            assertNull(boss.m_5448_(), "each tick ends with the target let go");
        }
    }
}

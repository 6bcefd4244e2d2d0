/*
 * Drives a scripted TestWorld through commands such as join, tp, tick and hit, then checks the
 * PlayerBoss that world.bossOf returns: stats and gear by level, anger from hits, hunger and
 * eating, chat lines, death cooldowns and tool crafting. Each test opens its own world in
 * try-with-resources so that the world is closed even when an assertion fails. world.saw takes an
 * expected text followed by the commands to run. The boss is often given fixed coordinates through
 * m_6021_ just before ticking, so that distances between it and Steve are known when the check
 * runs. poolHas reads the boss's private taunt lists by reflection.
 */
package com.lanvinor.evil_companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

/** J24-J29: the boss's levels, anger, hunger, talk, death cooldowns and tools (PlayerBoss's tick, hurt and helpers). */
class BossLifeTest {

    /** A boss on fresh ground with Steve far off. */
    private static PlayerBoss bossReadyToFight(TestWorld world) {
        // Steve stands at x 60.5 and the boss is then put at (30.5, 30.5), about 42.4 blocks apart
        // horizontally.
        world.run("join Steve", "tp Steve 60.5 64 0.5", "tick 2");
        PlayerBoss boss = world.bossOf("Steve");
        boss.m_6021_(30.5, 64, 30.5);
        return boss;
    }

    // ---------------------------------------------------------------- J24 levels

    @Test
    void levelSetsStatsGearNameTagAndTheBarPlayersSee() {
        // The world is closed when the try block ends, even after a failed assertion.
        try (TestWorld world = TestWorld.start()) {
            // Steve is sent 200 blocks out before the level is set, so he is not yet seeing the
            // boss; the later tp to x 5 is what adds him to the bar.
            world.run("join Steve", "tick 5", "tp Steve 200 64 0", "tick");
            PlayerBoss boss = world.bossOf("Steve");
            assertTrue(world.saw("Set boss level for Steve from 1 to 12", "/ec set-level Steve 12"));
            // Hostile base 80 + 10 × 6, then √2 × 6 × 8 above level 10.
            assertEquals(140 + Math.sqrt(2) * 48, boss.m_21233_(), 0.01);
            // m_21223_ must equal m_21233_ exactly. Worked: √2 × 48 ≈ 67.88, so 140 + 67.88 ≈
            // 207.88, which is the 208/208 expected in the name tag below.
            assertEquals(boss.m_21233_(), boss.m_21223_());
            // Worked: √2 × 0.8 × 3 ≈ 3.39, so the expected value is about 13.39; the tolerance is
            // 1e-6 because the value is not a whole number.
            assertEquals(2 + 8 + Math.sqrt(2) * 0.8 * 3, boss.getAttributeValue(Attributes.f_22281_), 1e-6);
            assertEquals(6.0, boss.getAttributeValue(Attributes.f_22284_));
            assertEquals(26, boss.getArmorValue(), "6 points plus diamond armour");
            assertTrue(boss.m_21205_().m_150930_(Items.f_42393_), "netherite sword from level 10");
            assertTrue(boss.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42473_));
            // The name tag carries the §7 and §c formatting codes, and getString keeps them, so
            // they are part of the compared text.
            assertEquals(boss.getBossName() + " §7[Lvl 12] §c(208/208)", boss.m_7755_().getString());

            // Coming within range starts seeing the boss, which adds Steve to its bar.
            List<String> seen = world.run("tp Steve 5 64 0", "tick", "players");
            // At level 12 the bar is expected to be GREEN with 10 notches; level 30 below switches
            // it to PINK with 12 notches and the ELITE prefix.
            assertTrue(seen.contains("  boss bar: Evil Companion \"" + boss.getBossName() + "\" [Lv 12] 100% GREEN NOTCHED_10"), seen.toString());
            // The tick after the command lets the new level reach the boss's gear before the
            // helmet is checked.
            world.run("/ec set-level Steve 30", "tick");
            assertTrue(boss.m_6844_(EquipmentSlot.HEAD).m_150930_(Items.f_42480_), "netherite helmet from 15");
            assertTrue(world.saw("ELITE BOSS \"" + boss.getBossName() + "\" [Lv 30]", "players"));
            assertTrue(world.saw("PINK NOTCHED_12", "players"));
            // Dropping to level 1 keeps the bar entry but lists it as hidden.
            world.run("/ec set-level Steve 1", "tick");
            assertTrue(world.saw("  boss bar (hidden): Evil Companion \"" + boss.getBossName() + "\" [Lv 1]", "players"));
        }
    }

    @Test
    void levelRulesHealthAcrossTheCapKeptRatioAndGearOnlyOnTheWayUp() {
        try (TestWorld world = TestWorld.start()) {
            // A single tick is enough for world.bossOf to find Steve's boss.
            world.run("join Steve", "tick");
            PlayerBoss boss = world.bossOf("Steve");
            boss.setBossLevel(2);
            // Worked: level 2 is at the cap and gives 100 + 12 = 112; level 3 gives 80 + 18 = 98,
            // so one level more means a lower figure.
            assertEquals(100 + 12, boss.m_21233_(), 1e-4, "unhostile base at the cap");
            boss.setBossLevel(3);
            assertEquals(80 + 18, boss.m_21233_(), 1e-4, "hostile base above the cap: less health");
            assertTrue(boss.m_21205_().m_41619_(), "no gear step between 1 and 3");
            // 49 is half of the 98 set at level 3, so after moving to level 5 the ratio must still
            // be 0.5.
            boss.m_21153_(49);
            boss.setBossLevel(5);
            assertEquals(0.5, boss.m_21223_() / boss.m_21233_(), 1e-4, "health kept as a ratio");
            assertTrue(boss.m_21205_().m_150930_(Items.f_42388_), "diamond sword at the diamond level");
            assertTrue(boss.m_6844_(EquipmentSlot.FEET).m_150930_(Items.f_42475_));
            // With false as the second argument the ratio is not kept, and m_21223_ is filled up
            // to m_21233_.
            boss.setBossLevel(5, false);
            assertEquals(boss.m_21233_(), boss.m_21223_(), "refilled when not kept");
            boss.setBossLevel(51);
            // Worked: √40 × 48 ≈ 303.58 and ln 2 × 120 ≈ 83.18, so the expected figure is about
            // 140 + 303.58 + 83.18 ≈ 526.76.
            assertEquals(80 + 60 + Math.sqrt(40) * 48 + Math.log(2) * 120, boss.m_21233_(), 0.01);
            assertEquals(1.0, boss.getAttributeValue(Attributes.f_22278_), "full knockback resistance");
            boss.setBossLevel(70);
            assertEquals(30.0, boss.getAttributeValue(Attributes.f_22284_), "armour capped");
            // The netherite sword given from level 10 stays when the level falls to 4, because
            // gear only changes on the way up.
            boss.setBossLevel(4);
            assertTrue(boss.m_21205_().m_150930_(Items.f_42393_), "going down keeps the gear");
        }
    }

    @Test
    void abilitiesNeedATargetAndALevelAboveTheCap() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = bossReadyToFight(world);
            ServerPlayer steve = world.player("Steve");
            // Level 2 is the cap, so even angry and at 15 % the boss may pick Steve as its target
            // but gains no effects.
            boss.setBossLevel(2);
            boss.setAngry(true);
            boss.m_21153_(boss.m_21233_() * 0.15F);
            world.run("tick 200");
            assertEquals(steve, boss.m_5448_());
            assertTrue(boss.getActiveEffectsMap().isEmpty(), "angry at the cap: no abilities");

            // Out of reach of the boss's launch and trap, on top of a pillar.
            world.run("setblock 40 80 30 minecraft:stone", "tp Steve 40.5 81 30.5");
            // The boss stands at (30.5, 64, 30.5) and Steve 17 blocks higher and 10 blocks along
            // x, which keeps him out of the boss's launch and trap.
            boss.m_6021_(30.5, 64, 30.5);
            boss.setBossLevel(22);
            boss.m_21153_(boss.m_21233_());
            // The cooldown is written into a saved tag and loaded back. If it is still 100 after
            // 10 ticks, the counter did not run at level 22.
            CompoundTag saved = boss.saveWithoutId(new CompoundTag());
            saved.m_128405_("WeatherCooldown", 100);
            boss.load(saved);
            world.run("tick 10");
            assertEquals(100, boss.saveWithoutId(new CompoundTag()).m_128451_("WeatherCooldown"), "no weather control below 25");
            boss.setBossLevel(44);
            // 25 % health is below the 30 % that gives speed. The m_6672_ call with the off hand
            // is what the resistance check ties to the shield being up.
            boss.m_21153_(boss.m_21233_() * 0.25F);
            boss.m_6672_(InteractionHand.OFF_HAND);
            List<String> out = world.run("tick");
            assertEquals(steve, boss.m_5448_());
            // At level 44 the summon line names 6 minions, and exactly 6 zombies must be within 8
            // blocks.
            assertTrue(out.contains("[to Steve] " + boss.getBossName() + " summons 6 powerful minions!"), out.toString());
            List<Zombie> minions = world.server().m_129783_().m_45976_(Zombie.class, boss.m_20191_().m_82400_(8));
            assertEquals(6, minions.size());
            minions.forEach(zombie -> assertEquals(steve, zombie.m_5448_(), "minions go for the boss's target"));
            assertEquals(4, boss.getEffect(MobEffects.f_19596_).getAmplifier(), "speed below 30 % health");
            assertNull(boss.getEffect(MobEffects.f_19603_), "no jump boost below 45");
            assertTrue(boss.m_21023_(MobEffects.f_19606_), "resistance while the shield is up");
            // Effects come and go over time, so the loop records whether regeneration was ever
            // seen and the last strength amplifier seen; -1 remains if strength never appears.
            boolean regeneration = false;
            int strength = -1;
            for (int i = 0; i < 200; i++) {
                world.run("tick");
                regeneration |= boss.m_21023_(MobEffects.f_19605_);
                strength = boss.m_21023_(MobEffects.f_19600_) ? boss.getEffect(MobEffects.f_19600_).getAmplifier() : strength;
            }
            assertTrue(regeneration, "regeneration");
            // Worked: at level 44, (44 − 35) / 10 rounds down to 0 steps past 35, so the strength
            // amplifier is 0.
            assertEquals(0, strength, "strength from 35, one step per 10 levels past it");
            boss.setBossLevel(45);
            world.run("tick");
            assertEquals(2, boss.getEffect(MobEffects.f_19603_).getAmplifier(), "jump boost from 45");
            boss.m_21153_(boss.m_21233_() * 0.15F);
            boolean struck = false;
            // After health drops to 15 %, below 20 %, the loop waits up to 41 ticks for a
            // lightning bolt within 2 blocks of Steve's box and stops at the first one.
            for (int i = 0; i < 41 && !struck; i++) {
                world.run("tick");
                struck = !world.server().m_129783_().m_45976_(LightningBolt.class, steve.m_20191_().m_82400_(2)).isEmpty();
            }
            assertTrue(struck, "lightning at the target below 20 % health");
        }
    }

    // ---------------------------------------------------------------- J25 anger

    @Test
    void threeHitsFromItsPlayerMakeItHostileUntilItCalmsDown() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick 5");
            PlayerBoss boss = world.bossOf("Steve");
            String name = boss.getBossName();
            // Two hits 15 ticks apart leave the count at 2 and no anger yet; the third hit, run
            // inside world.saw below, turns it hostile and resets the count to 0.
            world.run("hit Steve player_boss", "tick 15", "hit Steve player_boss", "tick 15");
            assertFalse(boss.isAngry());
            assertEquals(2, boss.getHitsTaken());
            assertTrue(world.saw("[to Steve] " + name + " is now HOSTILE!", "hit Steve player_boss"));
            assertTrue(boss.isAngry() && boss.isHostile());
            assertEquals(0, boss.getHitsTaken());
            // 1800 ticks is 90 seconds at 20 ticks per second. The calm message must appear within
            // that time.
            assertTrue(world.saw("[to Steve] " + name + " is calm again.", "tick 1800"));
            assertFalse(boss.isAngry());
        }
    }

    @Test
    void othersAreRefusedAndHitsAboveTheCapNeverAnger() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "join Alex", "tick 5");
            PlayerBoss boss = world.bossOf("Steve");
            // Only Steve's UUID is assigned, so Alex counts as a player the boss is not bound to.
            boss.setAssignedPlayers(List.of(world.player("Steve").m_20148_()));
            float health = boss.m_21223_();
            assertTrue(world.saw("[to Alex] " + boss.getBossName() + " refuses to fight you. It is bound to another champion.",
                    "hit Alex player_boss"));
            assertEquals(health, boss.m_21223_(), "no damage from a player it is not bound to");
            assertEquals(0, boss.getHitsTaken());

            // Level 3 is above the cap: three hits still do damage, but they neither count nor
            // anger.
            boss.setBossLevel(3);
            world.run("hit Steve player_boss", "tick 15", "hit Steve player_boss", "tick 15", "hit Steve player_boss");
            assertTrue(boss.m_21223_() < boss.m_21233_());
            assertFalse(boss.isAngry());
            assertEquals(0, boss.getHitsTaken(), "hits are only counted at or below the cap");
        }
    }

    // ---------------------------------------------------------------- J26 hunger

    @Test
    void hungerFallsWithTimeFoodCarriedIsEatenAndHungerHunts() {
        try (TestWorld world = TestWorld.start()) {
            // 1600 ticks is 80 seconds, so hunger should have fallen by exactly one point, to 19.
            world.run("join Steve", "tp Steve 60.5 64 0.5", "tick 1600");
            PlayerBoss boss = world.bossOf("Steve");
            assertEquals(19, boss.getHunger(), "one point per 80 seconds");

            // Worked: 10 plus the 5 the message gives bread makes 15. An empty stolen-items list
            // shows the bread was used up.
            boss.setHunger(10);
            boss.addItemToInventory(new ItemStack(Items.f_42406_));
            world.run("tick 200");
            assertEquals(15, boss.getHunger(), "bread is worth 5");
            assertTrue(boss.getStolenItems().isEmpty());

            world.run("tick 590");
            // Each run of the loop below is 20 ticks and stops once hunger rises above 5. The cow
            // is 2.5 blocks from the boss's new spot.
            boss.m_6021_(30.5, 64, 30.5);
            boss.setHunger(5);
            world.run("summon cow 33 64 30");
            Cow cow = world.server().m_129783_().m_45976_(Cow.class, boss.m_20191_().m_82400_(8)).get(0);
            world.run("tick 20");
            assertEquals(cow, boss.m_5448_(), "a hungry boss with no food hunts the nearest animal");
            for (int i = 0; i < 40 && boss.getHunger() <= 5; i++) {
                world.run("tick 20");
            }
            assertFalse(cow.m_6084_());
            // Worked: 5 plus the 2 points from eating the beef gives 7.
            assertEquals(7, boss.getHunger(), "the cow's beef, picked up and eaten");
        }
    }

    @Test
    void regeneratesOnlyWhileCalmAndWellFed() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tp Steve 60.5 64 0.5", "tick 100");
            PlayerBoss boss = world.bossOf("Steve");
            // The boss is set to 10 below m_21233_, so the gain over the next 400 ticks can be
            // read directly.
            boss.m_21153_(boss.m_21233_() - 10);
            world.run("tick 400");
            // Worked: the boss is 8.5 short instead of 10, so it regained 1.5, or three heals of
            // 0.5. The resulting hunger of 17 is below the 18 the message requires, so healing had
            // stopped by the end of the 400 ticks.
            assertEquals(boss.m_21233_() - 8.5, boss.m_21223_(), 1e-4, "0.5 per 100 ticks while hunger is 18 or more");
            assertEquals(17, boss.getHunger(), "each heal costs a hunger point");
            boss.setHunger(20);
            // Hunger is put back to 20 so that only anger can block regeneration here.
            boss.setAngry(true);
            float health = boss.m_21223_();
            world.run("tick 300");
            assertEquals(health, boss.m_21223_(), "no regeneration while angry");
        }
    }

    // ---------------------------------------------------------------- J27 talk

    @Test
    void talksTauntsByLevelMusesAndCallsForHelpWhenAMonsterHitsIt() throws Exception {
        try (TestWorld world = TestWorld.start()) {
            // Help calls are 10 s apart, counted from game time 0.
            world.run("join Steve", "tp Steve 50.5 64 0.5", "tick 200");
            PlayerBoss boss = world.bossOf("Steve");
            String name = boss.getBossName();
            // The zombie is summoned 2.5 blocks from the boss, close enough to attack it. The loop
            // below checks the help line every 10 ticks, up to 300 ticks.
            boss.m_6021_(0.5, 64, 0.5);
            world.run("summon zombie 3 64 0");
            boolean help = false;
            for (int i = 0; i < 30 && !help; i++) {
                help = world.saw("[to Steve] " + name + " is under attack by Zombie! They need backup.", "tick 10");
            }
            assertTrue(help);
            assertTrue(boss.m_21223_() < boss.m_21233_());

            ServerPlayer steve = world.player("Steve");
            // Each level is paired with the name of the private static list its taunt must come
            // from; poolHas reads that list.
            for (var entry : List.of(List.of(1, "LOW_LEVEL_TAUNTS"), List.of(7, "MID_LEVEL_TAUNTS"), List.of(15, "HIGH_LEVEL_TAUNTS"),
                    List.of(25, "LEGENDARY_TAUNTS"))) {
                boss.setBossLevel((Integer) entry.get(0));
                // Only output added after this index is searched, so a taunt left over from the
                // previous level is not counted.
                int from = world.output().size();
                List<String> taunts = List.of();
                for (int i = 0; i < 30 && taunts.isEmpty(); i++) {
                    world.run("tick 10");
                    // sendAttackTaunt is called every 10 ticks. Calls that fall within the
                    // 120-tick gap print nothing, so the loop runs until one line ends with the
                    // combo suffix.
                    boss.sendAttackTaunt(steve, 2);
                    taunts = world.output().subList(from, world.output().size()).stream().filter(line -> line.endsWith(" (Combo x2!)")).toList();
                }
                assertEquals(1, taunts.size(), "120 ticks between taunts");
                // The chat prefix and the combo suffix are stripped, leaving the exact list entry
                // to look up.
                String taunt = taunts.get(0).replace("[to Steve] [" + name + "] ", "").replace(" (Combo x2!)", "");
                assertTrue(poolHas((String) entry.get(1), taunt), entry + " " + taunt);
            }
            boss.setBossLevel(3);
            // Steve is at (50.5, 0.5), so this spot is about 36 blocks from him. The loop below
            // waits up to 2000 ticks for the latest line to come from the musings list.
            boss.m_6021_(20.5, 64, 20.5);
            boolean mused = false;
            for (int i = 0; i < 100 && !mused; i++) {
                world.run("tick 20");
                mused = poolHas("AMBIENT_MUSINGS", last(world).replace("[to Steve] [" + name + "] ", ""));
            }
            assertTrue(mused, "an ambient line to its player nearby");
        }
    }

    private static String last(TestWorld world) {
        // Returns the latest bracketed line sent to Steve, or an empty string when none has been
        // sent.
        List<String> lines = world.output().stream().filter(line -> line.startsWith("[to Steve] [")).toList();
        return lines.isEmpty() ? "" : lines.get(lines.size() - 1);
    }

    private static boolean poolHas(String pool, String line) throws ReflectiveOperationException {
        // getDeclaredField finds private fields but throws when the name is wrong. setAccessible
        // allows the read, and get(null) works because the lists are static.
        var field = PlayerBoss.class.getDeclaredField(pool);
        field.setAccessible(true);
        return ((List<?>) field.get(null)).contains(line);
    }

    // ---------------------------------------------------------------- J28 death cooldowns

    @Test
    void aPlayerItKillsIsLeftAloneWhileOnCooldown() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = bossReadyToFight(world);
            ServerPlayer steve = world.player("Steve");
            String name = boss.getBossName();
            // At level 4 and 3 blocks away, the boss kills Steve within the 200 ticks. The output
            // must show the 60-second recovery line, the all-fallen line and the respawn.
            world.run("/ec set-level Steve 4", "tp Steve 33.5 64 30.5");
            List<String> out = world.run("tick 200");
            assertTrue(out.contains("[to Steve] " + name + " gives Steve time to recover... (60 seconds)"), out.toString());
            assertTrue(out.contains("[to Steve] " + name + " waits as all players have fallen..."));
            assertTrue(out.contains("Steve respawned"));
            assertTrue(boss.isPlayerOnDeathCooldown(steve.m_20148_()));
            assertTrue(steve.m_6084_());
            world.run("tp Steve 33.5 64 30.5");
            boss.m_6021_(30.5, 64, 30.5);
            // Unguarded, a level-4 boss kills a player beside it in about 100 ticks.
            out = world.run("tick 600");
            // 600 ticks is 30 seconds, inside the 60-second cooldown, so Steve must still be alive
            // and no new recovery line may appear.
            assertTrue(steve.m_6084_() && out.stream().noneMatch(line -> line.contains("time to recover")), "left alone: " + out);
            assertEquals(steve.m_21233_(), steve.m_21223_(), "not struck");
            assertNull(boss.m_5448_());
        }
    }

    @Test
    void whileAllPlayersArePausedARespawnedPlayerBesideItIsLeftAlone() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = bossReadyToFight(world);
            ServerPlayer steve = world.player("Steve");
            boss.setBossLevel(4);
            // Steve dies by the kill command, not by the boss, so he is not on its death cooldown.
            // Only the all-players-down pause can keep him unharmed.
            assertTrue(world.saw("waits as all players have fallen...", "kill Steve", "tick 25"));
            holdBesideSteve(world, boss, 600);
            assertEquals(steve.m_21233_(), steve.m_21223_(), "struck during the pause");
            assertFalse(boss.isPlayerOnDeathCooldown(steve.m_20148_()));
        }
    }

    @Test
    void whileNotAllAreDownItMovesAwayFromAPlayerOnCooldown() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = bossReadyToFight(world);
            world.run("tp Steve 33.5 64 30.5");
            ServerPlayer steve = world.player("Steve");
            boss.setBossLevel(12);
            // onPlayerKilled is called directly, so Steve is on cooldown without dying and remains
            // the only player nearby.
            boss.onPlayerKilled(steve);
            world.run("tick");
            // One tick after the boss is put back 3 blocks from Steve, it must be more than 30
            // blocks from him again.
            assertTrue(boss.m_20270_(steve) > 30, "teleported away from a player on cooldown: " + boss.m_20270_(steve));
            boss.m_6021_(30.5, 64, 30.5);
            world.run("tick");
            assertTrue(boss.m_20270_(steve) > 30, "again while the cooldown lasts");
            boss.setBossLevel(4); // below the trap, disarm and launch that would take the attack's turn
            holdBesideSteve(world, boss, 600);
            assertEquals(steve.m_21233_(), steve.m_21223_(), "struck while on cooldown");
        }
    }

    /** Ticks with the boss held beside Steve, where any tick it picks him as its target can strike. */
    private static void holdBesideSteve(TestWorld world, PlayerBoss boss, int ticks) {
        // Steve is placed one block along x from the boss's fixed spot. The boss is put back there
        // before every tick, so walking away cannot explain Steve being unharmed.
        world.run("tp Steve 31.5 64 30.5");
        for (int tick = 0; tick < ticks; tick++) {
            boss.m_6021_(30.5, 64, 30.5);
            world.run("tick");
        }
    }

    // ---------------------------------------------------------------- J29 tools

    @Test
    void craftsTheToolABlockNeedsFromWhatItCarriesAndSaysSo() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick 5");
            PlayerBoss boss = world.bossOf("Steve");
            String name = boss.getBossName();
            // The boss carries 2 of f_42647_ and 3 of f_42594_. The original main-hand item is
            // kept in sword so it can be compared after releaseUtilityTool.
            boss.setBossLevel(5);
            boss.addItemToInventory(new ItemStack(Items.f_42647_, 2));
            boss.addItemToInventory(new ItemStack(Items.f_42594_, 3));
            ItemStack sword = boss.m_21205_();
            boss.prepareUtilityForBlock(Blocks.f_50069_.m_49966_());
            assertTrue(world.output().contains("[to Steve] " + name + " crafted Stone Pickaxe."));
            // While the tool is in the main hand, the off hand is emptied.
            assertTrue(boss.m_21205_().m_150930_(Items.f_42427_));
            assertTrue(boss.m_21206_().m_41619_());
            // After crafting, only f_42398_ stacks are left among the stolen items, which the
            // message counts as two sticks.
            assertTrue(boss.getStolenItems().stream().allMatch(stack -> stack.m_150930_(Items.f_42398_)), "two sticks left over");
            boss.prepareUtilityForBlock(Blocks.f_50493_.m_49966_());
            assertTrue(boss.m_21205_().m_150930_(Items.f_42427_), "no planks for a shovel: keeps the pickaxe");
            // releaseUtilityTool must restore the remembered main-hand item and put f_42740_ back
            // in the off hand.
            boss.releaseUtilityTool();
            assertTrue(boss.m_21205_().m_150930_(sword.m_41720_()), "combat gear back");
            assertTrue(boss.m_21206_().m_150930_(Items.f_42740_));
        }
    }

    @Test
    void calmItCraftsOnItsOwnIronFirstWithLogsTurnedIntoPlanks() {
        try (TestWorld world = TestWorld.start()) {
            world.run("join Steve", "tick 5");
            PlayerBoss boss = world.bossOf("Steve");
            String name = boss.getBossName();
            // The boss is never made angry, so crafting here happens on its own during the
            // following 80 ticks, with no prepareUtilityForBlock call.
            boss.addItemToInventory(new ItemStack(Items.f_42416_, 4));
            boss.addItemToInventory(new ItemStack(Items.f_42594_, 3));
            boss.addItemToInventory(new ItemStack(Items.f_41837_, 1));
            List<String> out = world.run("tick 80");
            assertTrue(out.contains("[to Steve] " + name + " crafted Iron Axe."), out.toString());
            // Four of f_42416_ cover the two iron tools, so the pickaxe has to be made from stone.
            assertTrue(out.contains("[to Steve] " + name + " crafted Stone Pickaxe."), "one ingot left: stone");
            assertTrue(out.contains("[to Steve] " + name + " crafted Iron Shovel."));
            // The exact toString of the stolen-items list shows that only two sticks remain, so
            // the single f_41837_ was used up.
            assertEquals("[2 stick]", boss.getStolenItems().toString(), "a log made the planks for the sticks");
            // Another 100 ticks must print no crafted line, because each tool is already held.
            assertTrue(world.run("tick 100").stream().noneMatch(line -> line.contains("crafted")), "tools in hand are not made again");
            boss.prepareUtilityForBlock(Blocks.f_50705_.m_49966_());
            assertTrue(boss.m_21205_().m_150930_(Items.f_42386_), "planks take the axe");
        }
    }
}

/*
 * Drives a started test server through TestWorld commands to check the calm boss's goals. Each
 * test joins Steve, takes his boss from calmBoss at a fixed spot, then sets up blocks, items,
 * greed or level. It then ticks until a condition holds on the boss's running goals, its stolen
 * items, the blocks, or the chat output. Goals are detected by searching the running-goal list's
 * string for a goal class name. The helpers write blocks straight into the overworld, bypassing
 * commands. Each world is opened in try-with-resources so it is closed even when an assertion
 * fails.
 */
package com.lanvinor.evil_companion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeverBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** J31-J38: the calm boss's goals (play, wander, steal, mine, chop, grief, teleport, interact) as the level ticks it. */
class CalmGoalsTest {

    /** Steve joined; his level-1 boss placed at 0.5 64 0.5. */
    private static PlayerBoss calmBoss(TestWorld world) {
        // Joining and ticking 20 gives the server time to create Steve's boss before bossOf looks
        // it up; moving the boss afterwards makes every test start from the same coordinates.
        world.run("join Steve", "tick 20");
        PlayerBoss boss = world.bossOf("Steve");
        boss.m_6021_(0.5, 64, 0.5);
        return boss;
    }

    /**
     * One increment per call, so greed(boss, 25) makes 25 calls; zero or a negative amount leaves
     * the counter unchanged.
     */
    private static void greed(PlayerBoss boss, int amount) {
        for (int i = 0; i < amount; i++) {
            boss.incrementGreed();
        }
    }

    /** Ticks with Steve standing by the strolling boss until the condition holds; true if it did. */
    private static boolean standByUntil(TestWorld world, PlayerBoss boss, int maxTicks, BooleanSupplier condition) {
        // Before each check, if the boss is more than 3 from Steve, he is teleported 1.5 blocks
        // along x from it at height 64, so goals that need him close keep their chance while the
        // boss strolls; the result is tickUntil's result for the maxTicks budget.
        return world.tickUntil(maxTicks, () -> {
            if (boss.m_20270_(world.player("Steve")) > 3) {
                world.run("tp Steve " + (boss.m_20185_() + 1.5) + " 64 " + boss.m_20189_());
            }
            return condition.getAsBoolean();
        });
    }

    private static int count(PlayerBoss boss, Item item) {
        // Sums sizes over every matching stolen stack, so separate stacks of 1 and 2 diamonds give
        // 3; an empty list gives 0.
        return boss.getStolenItems().stream().filter(stack -> stack.m_150930_(item)).mapToInt(ItemStack::m_41613_).sum();
    }

    private static ServerLevel overworld(TestWorld world) {
        return world.server().m_129783_();
    }

    private static boolean isAir(TestWorld world, int x, int y, int z) {
        return overworld(world).m_8055_(new BlockPos(x, y, z)).m_60795_();
    }

    private static void fill(TestWorld world, Block block, int x1, int y1, int z1, int x2, int y2, int z2) {
        // Both corners are inclusive and must run low to high, or the loops never run; the yard
        // below, -9..9 by 62..65 by -9..9, sets 19 * 4 * 19 = 1444 blocks.
        for (int x = x1; x <= x2; x++) {
            for (int y = y1; y <= y2; y++) {
                for (int z = z1; z <= z2; z++) {
                    overworld(world).m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }

    @Test
    void calmLevelOneBossFollowsAWalkingPlayer() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            ServerPlayer steve = world.player("Steve");
            // Steve 12 blocks off with 80 ticks to close the gap; the second hop adds 12 along z
            // to check it follows again.
            world.run("tp Steve 12 64 0", "tick 80");
            assertTrue(boss.m_20270_(steve) < 3.0, "not caught up: " + boss.m_20182_());
            world.run("tp Steve 12 64 12", "tick 80");
            assertTrue(boss.m_20270_(steve) < 3.0, "not caught up again: " + boss.m_20182_());
        }
    }

    @Test
    void idleBossStrollsAroundOnItsOwnAndDigsNowhere() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            // At 40 blocks Steve is too far to be followed, so any move of more than 2 from the
            // start must be the boss's own stroll.
            world.run("tp Steve 40 64 0");
            assertTrue(world.tickUntil(400, () -> boss.m_20182_().m_82554_(new Vec3(0.5, 64, 0.5)) > 2.0), "still at " + boss.m_20182_());
            assertTrue(boss.m_20270_(world.player("Steve")) > 16.0, "followed the player instead");

            // Past play, idle beside its player between strolls: standing still is not being stuck.
            boss.setBossLevel(2);
            // Steve 2 blocks beside the boss; tracking the lowest height over 600 ticks and
            // requiring exactly 64.0 proves it never dropped below where it started.
            world.run("tp Steve " + (boss.m_20185_() + 2) + " 64 " + boss.m_20189_());
            double lowest = boss.m_20186_();
            for (int tick = 0; tick < 600; tick++) {
                world.run("tick");
                lowest = Math.min(lowest, boss.m_20186_());
            }
            assertEquals(64.0, lowest, "dug itself in");
        }
    }

    @Test
    void stealsAValuableItemFromTheGround() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            world.run("tp Steve 8 64 0");
            greed(boss, 25);
            // The diamonds land about 3 blocks from the boss on each axis; the wait ends once the
            // entity is gone, and the count then shows both went into the stolen items rather than
            // just vanishing.
            ItemEntity diamonds = new ItemEntity(overworld(world), 3.5, 64, 3.5, new ItemStack(Items.f_42415_, 2));
            overworld(world).m_7967_(diamonds);
            assertTrue(world.tickUntil(600, diamonds::m_213877_), "the diamonds are still on the ground");
            assertEquals(2, count(boss, Items.f_42415_));
            assertTrue(world.said("[to Steve] Yoink! Thanks for the Diamond!"));
        }
    }

    @Test
    void greedyBossPicksThePocketOfAPlayerBesideIt() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            // Steve starts 2 blocks from the boss holding 5 diamonds; greed 25 is over the pocket
            // gate of 10 checked in stealingAndPlayingKeepTheirGates.
            world.run("give Steve minecraft:diamond 5", "tp Steve 2.5 64 0.5");
            greed(boss, 25);
            assertTrue(world.tickUntil(600, () -> count(boss, Items.f_42415_) > 0), "nothing taken");
            assertTrue(world.said("[to Steve] Thanks Steve for the Diamond! :)"));
            // The 5 diamonds are split between Steve and the boss with none lost or copied.
            assertEquals(5, TestWorld.count(world.player("Steve"), Items.f_42415_) + count(boss, Items.f_42415_));

            // Steve steps away once the boss goes for his pocket: it follows him there.
            BooleanSupplier stealing = () -> boss.f_21345_.getRunningGoals().toString().contains("PlayerBossStealGoal");
            // The first theft's run must end first, so the next time the goal shows up it is a
            // fresh run.
            assertTrue(world.tickUntil(20, () -> !stealing.getAsBoolean()), "the first theft's run did not end");
            assertTrue(world.tickUntil(1500, () -> {
                world.run("tp Steve " + (boss.m_20185_() + 2.8) + " 64 " + boss.m_20189_()); // chosen within 3 blocks, robbed within 2
                return stealing.getAsBoolean();
            }));
            // The current haul is saved so the next check counts only diamonds taken after Steve
            // moves 10 blocks away.
            int taken = count(boss, Items.f_42415_);
            world.run("tp Steve " + (boss.m_20185_() + 10) + " 64 " + boss.m_20189_());
            assertTrue(world.tickUntil(400, () -> count(boss, Items.f_42415_) > taken), "not followed");
        }
    }

    @Test
    void bossAtTheCapTakesTheBetterArmourAPlayerWears() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            boss.setBossLevel(2);
            // The chestplate is given, selected in slot 1 and used, so Steve wears it before the
            // boss is made greedy.
            world.run("give Steve minecraft:iron_chestplate", "hold Steve 1", "use Steve", "tp Steve 2.5 64 0.5");
            assertTrue(world.player("Steve").m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_), "worn");
            greed(boss, 20);
            assertTrue(standByUntil(world, boss, 600, () -> boss.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_)), "not taken");
            assertTrue(world.player("Steve").m_6844_(EquipmentSlot.CHEST).m_41619_());
            assertTrue(world.said("[to Steve] Thanks Steve for the Iron Chestplate! Nice upgrade! :D"));
        }
    }

    @Test
    void veryGreedyBossEmptiesANearbyChest() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            // Steve stands 18 away, so the chest at 2 64 2 is what the boss goes for.
            world.run("tp Steve 18 64 0.5", "setblock 2 64 2 minecraft:chest");
            ChestBlockEntity chest = (ChestBlockEntity) overworld(world).m_7702_(new BlockPos(2, 64, 2));
            chest.setItem(4, new ItemStack(Items.f_42415_, 10));
            greed(boss, 25);
            assertTrue(world.tickUntil(600, () -> chest.m_8020_(4).m_41613_() < 10), "the chest is untouched");
            // Ten diamonds in total remain between the chest's slot 4 and the boss, so what left
            // the chest went to the boss.
            assertEquals(10, chest.m_8020_(4).m_41613_() + count(boss, Items.f_42415_));
            assertTrue(world.said("[to Steve] Yoink! Thanks for the Diamond!"));

            // A hostile hungry boss, its player under a truce, raids a chest for food.
            world.run("give Steve evil_companion:boss_truce_tonic 3", "hold Steve 1", "use Steve", "use Steve", "use Steve", "tp Steve 6 64 6");
            // Level 5 makes the boss hostile and hunger 10 makes it hungry; the bread in slot 0 is
            // the food the raid should take.
            boss.setBossLevel(5);
            boss.setHunger(10);
            chest.setItem(0, new ItemStack(Items.f_42406_, 8));
            BooleanSupplier raiding = () -> boss.f_21345_.getRunningGoals().toString().contains("PlayerBossStealGoal");
            assertTrue(world.tickUntil(2000, () -> {
                if (boss.m_20275_(2.5, 64, 2.5) > 36) {
                    boss.m_6021_(5.5, 64, 5.5); // kept within the chest search while its theft cooldown runs out
                }
                return raiding.getAsBoolean();
            }), "no raid");
            // The wait stops either when bread leaves the chest or the raid ends; the next
            // assertion tells the two apart.
            assertTrue(world.tickUntil(200, () -> chest.m_8020_(0).m_41613_() < 8 || !raiding.getAsBoolean()));
            assertTrue(chest.m_8020_(0).m_41613_() < 8, "the raid ended without bread");
        }
    }

    @Test
    void minesTheOreThePlayerLooksAtAndOresNearbyThenCollects() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            // Steve at x 5 faces the diamond ore at x 6; the coal ore at 2 64 -3 is nearby but not
            // looked at, so it should come second.
            world.run("tp Steve 5 64 0 -90", "setblock 6 64 0 minecraft:diamond_ore", "setblock 2 64 -3 minecraft:coal_ore");
            assertTrue(world.tickUntil(400, () -> isAir(world, 6, 64, 0)), "the diamond ore the player looks at is not mined");
            world.run("tp Steve 5 64 -6"); // stepping back, before the drop may be picked up
            assertTrue(world.tickUntil(1000, () -> count(boss, Items.f_42415_) > 0), "the diamond is not collected");
            // The coal gets a longer budget than the looked-at ore, since it is mined only after
            // the diamond.
            assertTrue(world.tickUntil(2000, () -> isAir(world, 2, 64, -3)), "the coal ore nearby is not mined");
        }
    }

    @Test
    void chopsALogNearLeavesAndGathersTheWood() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            world.run("tp Steve 0 64 -4", "setblock 6 64 6 minecraft:oak_log", "setblock 6 65 6 minecraft:oak_leaves");
            assertTrue(world.tickUntil(1000, () -> isAir(world, 6, 64, 6)), "the log still stands");
            // No item entity remains within 3 blocks of the log's block, so the boss gathered
            // every drop.
            assertTrue(overworld(world).m_45976_(ItemEntity.class, new AABB(new BlockPos(6, 64, 6)).m_82400_(3)).isEmpty(), "wood left on the ground");
            assertTrue(count(boss, Items.f_41837_) + count(boss, Items.f_42647_) > 0, "no wood: " + boss.getStolenItems());
            // Greed starts at 0 after calmBoss, so the one chop raised it by exactly one.
            assertEquals(1, boss.getGreedCounter());

            // A log up in the tree, out of its reach: each walk to it ends, and so does that chop.
            world.run("setblock 6 68 6 minecraft:oak_log", "setblock 6 69 6 minecraft:oak_leaves");
            int run = 0;
            int longest = 0;
            for (int tick = 0; tick < 800; tick++) {
                world.run("tick");
                // run counts consecutive ticks the chop goal is running and resets to 0 otherwise,
                // so longest is the longest single chop run.
                run = boss.f_21345_.getRunningGoals().toString().contains("PlayerBossChopWoodGoal") ? run + 1 : 0;
                longest = Math.max(longest, run);
            }
            // Over 20 ticks shows it did go for the high log; under 400 shows that run ended
            // rather than lasting most of the 800 ticks.
            assertTrue(longest > 20, "the log is not gone for");
            assertTrue(longest < 400, "chops on at " + boss.m_20182_());
        }
    }

    @Test
    void greedyBossBreaksBlocksNearThePlayer() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            boss.setBossLevel(2);
            world.run("tp Steve 40 64 0", "tick 4"); // out of reach, so it stops following and picking his pocket
            // The boss is put back at the origin after the 4 ticks, inside where the yard is built
            // next.
            boss.m_6021_(0.5, 64, 0.5);
            // A cobblestone yard with a wall (too hard for the boss's escape to dig in), Steve in a hut above it, out of sight.
            fill(world, Blocks.f_50652_, -9, 62, -9, 9, 65, 9);
            fill(world, Blocks.f_50016_, -8, 64, -8, 8, 65, 8);
            // A 3x3x4 hut at y 70-73 is hollowed to a single 1x2 space at 0 71-72 0 where Steve
            // stands.
            fill(world, Blocks.f_50652_, -1, 70, -1, 1, 73, 1);
            fill(world, Blocks.f_50016_, 0, 71, 0, 0, 72, 0);
            world.run("tp Steve 0.5 71 0.5");
            greed(boss, 40);
            // Greed was set to 40, so a count above 40 means at least one more greed-raising break
            // happened.
            assertTrue(world.tickUntil(4000, () -> boss.getGreedCounter() > 40), "nothing broken");
            List<String> taunts = List.of("Oops! My bad! :P", "Didn't need that, right?", "I'm helping! I think...", "Whoopsie daisy!",
                    "This was in my way!", "Building materials are overrated!", "Just making space for me!", "You can rebuild it... eventually!",
                    "Consider it a donation to my cause!", "I prefer open spaces!", "Nature is my canvas!", "Less is more, don't you think?",
                    "I'm just testing your resilience!", "Think of it as modern art!", "A little chaos keeps things interesting!",
                    "Embrace the unexpected!", "Art is subjective!", "I'm an artist of destruction!", "Your loss, my gain!",
                    "Building blocks are temporary, but my reign is eternal!", "Destruction is the ultimate form of creation!");
            assertTrue(taunts.stream().anyMatch(taunt -> world.said("[to Steve] " + taunt)), "no taunt");
            // Broken cobblestone should leave a dropped item within 12 blocks of the boss.
            assertTrue(overworld(world).m_45976_(ItemEntity.class, boss.m_20191_().m_82400_(12)).stream()
                    .anyMatch(item -> item.m_32055_().m_150930_(Items.f_42594_)), "no cobblestone dropped");
        }
    }

    @Test
    void bossFarFromItsPlayerTeleportsNearThem() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            boss.setBossLevel(2);
            world.run("tp Steve 200 64 0");
            // The loop stops at the first teleport or after 3000 ticks, whichever comes first.
            for (int tick = 0; tick < 3000 && boss.getTeleportsPerformed() == 0; tick++) {
                boss.m_21573_().m_26519_(0.5, 64, 0.5, 1.0); // strolling towards the origin when the teleport comes
                world.run("tick");
            }
            assertTrue(boss.getTeleportsPerformed() > 0, "no teleport");
            // Game time of at least 1200 ticks is 60 s at 20 ticks per second.
            assertTrue(overworld(world).m_46467_() >= 1200, "before the 60 s cooldown at the cap");
            // The boss must end within 1.5 times the configured teleport radius plus 2 blocks of
            // Steve.
            assertTrue(boss.m_20270_(world.player("Steve")) < EvilCompanionConfig.TELEPORT_RADIUS.get() * 1.5 + 2, "at " + boss.m_20182_());
            assertTrue(world.said("[to Steve] [" + boss.getBossName() + "] "));
            assertTrue(boss.m_21573_().m_26571_(), "the path from before the teleport would walk it back");
        }
    }

    @Test
    void walkingBossTogglesALeverAndLaterPressesAButton() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            ServerLevel level = overworld(world);
            BlockPos lever = new BlockPos(3, 64, 1);
            BlockPos button = new BlockPos(3, 64, -1);
            // The lever at 3 64 1 sits beside the boss's route towards Steve at x 12.
            world.run("setblock 3 64 1 minecraft:lever", "tp Steve 12 64 0");
            assertTrue(world.tickUntil(100, () -> level.m_8055_(lever).m_61143_(LeverBlock.f_54622_)), "lever not toggled");
            // After the lever, a button at 3 64 -1 and Steve at x -3 send the boss past it in the
            // other direction.
            world.run("tick 100", "setblock 3 64 1 minecraft:air", "setblock 3 64 -1 minecraft:stone_button", "tp Steve -3 64 0");
            assertTrue(world.tickUntil(150, () -> level.m_8055_(button).m_61143_(LeverBlock.f_54622_)), "button not pressed");

            // A lever in the scanned box but beyond 3 blocks, passed in a corridor on the way to Steve, is no interaction to turn to.
            world.run("tick 100", "setblock 3 64 -1 minecraft:air", "setblock 3 66 3 minecraft:lever");
            // The two walls at z 1 and z -1 from x 0 to 12 leave a one-block corridor at z 0; the
            // lever at 3 66 3 lies outside it.
            fill(world, Blocks.f_50652_, 0, 64, 1, 12, 65, 1);
            fill(world, Blocks.f_50652_, 0, 64, -1, 12, 65, -1);
            boss.m_6021_(0.5, 64, 0.5);
            world.run("tp Steve 12 64 0");
            // Sixty ticks pass with the interact goal never running.
            assertFalse(world.tickUntil(60, () -> boss.f_21345_.getRunningGoals().toString().contains("PlayerBossInteractGoal")),
                    "turned to a lever out of reach");
        }
    }

    @Test
    void stealingAndPlayingKeepTheirGates() {
        try (TestWorld world = TestWorld.start()) {
            PlayerBoss boss = calmBoss(world);
            // Greed 9 is one short of the level-1 pocket gate of 10.
            greed(boss, 9);
            world.run("give Steve minecraft:diamond 5", "give Steve minecraft:iron_chestplate", "hold Steve 2", "use Steve",
                    "tp Steve 2.5 64 0.5", "tick 400");
            // After 400 ticks all 5 diamonds are still Steve's.
            assertEquals(5, TestWorld.count(world.player("Steve"), Items.f_42415_), "a level-1 boss needs greed 10 to pick a pocket");

            // The boss's own chest piece is the armour Steve's iron chestplate is compared with.
            boss.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42473_));
            assertTrue(boss.f_21345_.getRunningGoals().toString().contains("PlayerBossPlayGoal"), "plays at level 1");
            boss.setBossLevel(2);
            // Greed 20 after the earlier 9, with level 2, ends the play goal within 2 ticks.
            greed(boss, 11);
            world.run("tick 2");
            assertFalse(boss.f_21345_.getRunningGoals().toString().contains("PlayerBossPlayGoal"), "plays on at level 2");
            // For 400 ticks Steve keeps his chestplate, since it is no better than the boss's.
            assertFalse(standByUntil(world, boss, 400, () -> !world.player("Steve").m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42469_)),
                    "took armour no better than its own");

            // Steve 12 blocks away; the play goal is checked every 10 ticks for 100 ticks and must
            // never run.
            world.run("tp Steve " + (boss.m_20185_() + 12) + " 64 " + boss.m_20189_());
            for (int i = 0; i < 10; i++) {
                world.run("tick 10");
                assertFalse(boss.f_21345_.getRunningGoals().toString().contains("PlayerBossPlayGoal"), "plays at level 2");
            }
        }
    }
}

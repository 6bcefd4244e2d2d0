package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.entity.ChestBlockEntity;

/**
 * Picks one target per activation (a ground item, a player's inventory, a player's gear slot, or a
 * chest) and acts once the boss is within reach. Hostile bosses only go after food. Unhostile
 * bosses go after valuable items, which include food.
 */
public class PlayerBossStealGoal extends Goal {

    private final PlayerBoss boss;
    private Player targetPlayer;
    private ItemEntity targetItem;
    private BlockPos targetChest;
    private EquipmentSlot targetGearSlot; // Track which gear slot to steal
    private int stealCooldown;

    public PlayerBossStealGoal(PlayerBoss boss) {
        this.boss = boss;
        // Claims both movement and looking while this goal runs.
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        // The cooldown only counts down on these checks, one step per call, and every call that
        // decrements it returns false.
        if (stealCooldown > 0) {
            stealCooldown--;
            return false;
        }

        int level = boss.getBossLevel();
        boolean isHostile = boss.isHostile();

        // If hostile and not hungry, don't steal
        if (isHostile && !boss.isHungry()) {
            return false;
        }

        // Unhostile bosses above the level cap don't steal
        if (!isHostile && level > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
            return false;
        }

        // Check steal chance for unhostile bosses
        if (!isHostile && level <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
            int greedLevel = boss.getGreedCounter();
            // Difficulty increases at cap: harder to steal
            boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
            int difficultyDivider = atCap ? 2 : 1; // Half greed at cap

            int effectiveGreed = greedLevel / difficultyDivider;
            // A worked example: greed 20 at the cap halves to 10, giving a chance of 15. The cap
            // of 30 is reached at greed 25 below the level cap, or greed 50 at it.
            int stealChance = 5 + effectiveGreed; // More greedy = more likely to steal
            stealChance = Math.min(stealChance, 30);

            // The roll must come in under stealChance. Otherwise this check ends here and the
            // cooldown is not touched.
            if (boss.m_217043_().m_188503_(100) >= stealChance) {
                return false;
            }
        }

        // Check steal chance for hostile bosses
        if (isHostile) {
            // Base chance increases with level
            int foodStealChance = 20 + (level * 2);
            foodStealChance = Math.min(foodStealChance, 60);

            if (boss.m_217043_().m_188503_(100) >= foodStealChance) {
                return false;
            }

            // Hostile bosses only steal food
            return findFoodTarget();
        }

        // For unhostile bosses: try to steal better gear from players (if enabled in config and meets conditions)
        if (!isHostile && level <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
            int greedLevel = boss.getGreedCounter();
            boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
            int difficultyDivider = atCap ? 2 : 1;

            // More likely to steal gear when greedy
            if (atCap && greedLevel >= (10 / difficultyDivider)) {
                // At cap: very greedy, likely to steal gear, check config if enabled
                Player nearbyPlayer = boss.m_9236_().m_45930_(boss, 3.0);
                if (nearbyPlayer != null) {
                    EquipmentSlot betterGearSlot = findBetterGear(nearbyPlayer);
                    if (betterGearSlot != null) {
                        // Store the target gear info for stealing
                        this.targetPlayer = nearbyPlayer;
                        this.targetGearSlot = betterGearSlot;
                        return true;
                    }
                }
            }
        }

        // Priority 1: Valuable items on ground (unhostile bosses)
        List<ItemEntity> nearbyItems = boss.m_9236_().m_45976_(ItemEntity.class,
                boss.m_20191_().m_82400_(8.0));
        for (ItemEntity item : nearbyItems) {
            if (isValuableItem(item.m_32055_())) {
                targetItem = item;
                targetGearSlot = null;
                return true;
            }
        }

        // Priority 2: Players to mug (unhostile bosses) - but only if greedy enough
        targetPlayer = boss.m_9236_().m_45930_(boss, 3.0);
        int greedLevel = boss.getGreedCounter();
        boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
        int playerGreedNeeded = atCap ? 5 : 10; // Less greed needed at cap (more likely to steal)

        if (targetPlayer != null && greedLevel >= playerGreedNeeded) {
            targetGearSlot = null;
            return true;
        }

        // Priority 3: Chests (unhostile bosses) - only if very greedy
        int chestGreedNeeded = atCap ? 10 : 20; // Less greed needed at cap
        if (greedLevel >= chestGreedNeeded) {
            BlockPos chestPos = findNearbyChest();
            if (chestPos != null) {
                targetChest = chestPos;
                targetGearSlot = null;
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean m_8045_() {
        // For hostile bosses, check if they're still hungry
        if (boss.isHostile()) {
            if (!boss.isHungry()) {
                return false; // Stop stealing when no longer hungry
            }

            // Only continue if target entity is still valid
            if (targetItem != null && targetItem.m_213877_()) {
                return false;
            }
            if (targetPlayer != null && (!targetPlayer.m_6084_() || boss.m_20280_(targetPlayer) > 256.0)) {
                return false;
            }

            // For hostile bosses, only continue if they have valid food targets
            return targetItem != null || targetPlayer != null || targetChest != null;
        }

        // For unhostile bosses, continue with normal logic
        if (targetItem != null && targetItem.m_213877_()) {
            return false;
        }
        if (targetPlayer != null && (!targetPlayer.m_6084_() || boss.m_20280_(targetPlayer) > 256.0)) {
            return false;
        }
        // A chest target alone is enough to keep running, because chests have no alive or distance
        // check.
        return targetItem != null || targetPlayer != null || targetChest != null;
    }

    @Override
    public void m_8056_() {
        // The else-if order (item, player, chest) matches the order the tick handler checks them,
        // so only one target is ever pursued.
        if (targetItem != null) {
            boss.m_21573_().m_5624_(targetItem, 1.2);
        } else if (targetPlayer != null) {
            boss.m_21573_().m_5624_(targetPlayer, 1.0);
        } else if (targetChest != null) {
            boss.m_21573_().m_26519_(targetChest.m_123341_(), targetChest.m_123342_(),
                    targetChest.m_123343_(), 1.0);
        }
    }

    @Override
    public void m_8037_() {
        // Gear stealing takes priority
        if (targetGearSlot != null && targetPlayer != null && boss.m_20280_(targetPlayer) < 4.0) {
            // Swing arm to indicate stealing gear
            boss.m_6674_(InteractionHand.MAIN_HAND);

            stealGearFromPlayer(targetPlayer, targetGearSlot);

            // Set cooldown - harder to steal at cap
            int level = boss.getBossLevel();
            boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
            int baseCooldown = atCap ? 450 : 900; // 22.5-45 seconds
            // With high greed this goes to zero or below. For example, greed 90 below the cap
            // gives 900 - 450 = 450, and greed 180 gives 0. A value of zero or less skips the
            // cooldown check entirely, so the next check can start another theft at once.
            stealCooldown = baseCooldown - (boss.getGreedCounter() * 5);
            this.m_8041_();
            return;
        }

        if (targetItem != null && !targetItem.m_213877_()) {
            if (boss.m_20280_(targetItem) < 4.0) {
                // Swing arm to indicate picking up item
                ItemStack itemCopy = targetItem.m_32055_().m_41777_();
                boss.m_6674_(InteractionHand.MAIN_HAND);

                // Pick up item
                boss.addItemToInventory(itemCopy);
                targetItem.m_146870_();

                // Send message - hostile bosses sound hungry, unhostile say thanks
                if (boss.isHostile()) {
                    sendHungryMessage(null, itemCopy);
                } else {
                    sendThankYouMessage(null, itemCopy);
                }

                // Play steal sound
                boss.playStealSound();

                // Record the item stolen
                boss.recordItemStolen(null, itemCopy);

                // Increase greed for this successful steal (if unhostile)
                if (!boss.isHostile()) {
                    boss.incrementGreed();
                }

                // Set cooldown based on boss level and greed - harder at cap, faster with greed
                int level = boss.getBossLevel();
                boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
                int baseCooldown = atCap ? 100 : 200; // 5-10 seconds base
                // With greed 50 below the cap, 200 - 100 = 0, so picking up ground items has no
                // pause at all from that point on.
                stealCooldown = baseCooldown - (boss.getGreedCounter() * 2); // Faster with greed
                this.m_8041_();
            }
        } else if (targetPlayer != null && boss.m_20280_(targetPlayer) < 4.0) {
            // Try to steal from player
            ItemStack stolen = stealFromPlayer(targetPlayer);
            if (stolen != null && !stolen.m_41619_()) {
                // Swing arm to indicate stealing
                boss.m_6674_(InteractionHand.MAIN_HAND);

                // Pick up the item
                boss.addItemToInventory(stolen);

                // Send message - hostile bosses sound hungry, unhostile say thanks
                if (boss.isHostile()) {
                    sendHungryMessage(targetPlayer, stolen);
                } else {
                    sendThankYouMessage(targetPlayer, stolen);
                }

                // Play steal sound
                boss.playStealSound();

                // Record the item stolen
                boss.recordItemStolen(targetPlayer, stolen);

                // Increase greed for this successful steal (if unhostile)
                if (!boss.isHostile()) {
                    boss.incrementGreed();
                }

                // Set cooldown based on boss level and greed - harder at cap, faster with greed
                int level = boss.getBossLevel();
                boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
                int baseCooldown = atCap ? 200 : 400; // 10-20 seconds
                stealCooldown = baseCooldown - (boss.getGreedCounter() * 3);
            }
            // The target is cleared even when nothing was taken. A failed attempt ends the pursuit
            // without setting any cooldown.
            this.m_8041_();
        } else if (targetChest != null && boss.m_20275_(targetChest.m_123341_() + 0.5,
                targetChest.m_123342_() + 0.5, targetChest.m_123343_() + 0.5) < 4.0) {
            ItemStack stolen = stealFromChest(targetChest);
            if (stolen != null && !stolen.m_41619_()) {
                // Swing arm to indicate stealing
                boss.m_6674_(InteractionHand.MAIN_HAND);

                // Pick up the item
                boss.addItemToInventory(stolen);

                // Send message - hostile bosses sound hungry, unhostile say thanks
                if (boss.isHostile()) {
                    sendHungryMessage(null, stolen);
                } else {
                    sendThankYouMessage(null, stolen);
                }

                // Play steal sound
                boss.playStealSound();

                // Record the chest theft
                boss.recordChestTheft(targetChest, stolen);

                // Increase greed for this successful steal (if unhostile)
                if (!boss.isHostile()) {
                    boss.incrementGreed();
                }

                // Set cooldown based on boss level and greed - harder at cap, faster with greed
                int level = boss.getBossLevel();
                boolean atCap = (level == EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get());
                int baseCooldown = atCap ? 300 : 600; // 15-30 seconds
                stealCooldown = baseCooldown - (boss.getGreedCounter() * 4);
            }
            // Same as the player branch: an empty or non-chest position ends the attempt with no
            // cooldown.
            this.m_8041_();
        } else if (boss.m_21573_().m_26571_()) {
            // The walk ended out of reach: a player who moved on is followed again, and a chest
            // that could not be reached is given up.
            if (targetPlayer != null) {
                boss.m_21573_().m_5624_(targetPlayer, 1.0);
            } else {
                this.m_8041_();
            }
        }
    }

    @Override
    public void m_8041_() {
        targetItem = null;
        targetPlayer = null;
        targetChest = null;
        targetGearSlot = null;
    }

    /**
     * Find if player has better gear than boss (for any equipment slot).
     * Returns the equipment slot with the better gear, or null if boss has better or equal gear.
     */
    private EquipmentSlot findBetterGear(Player player) {
        // Check if gear stealing is enabled in config
        if (!EvilCompanionConfig.GEAR_STEALING_ENABLED.get()) {
            return null;
        }

        // Slots are checked in this order and the first one where the player scores higher is
        // returned. This means the main hand wins over armour.
        EquipmentSlot[] gearSlots = {EquipmentSlot.MAINHAND, EquipmentSlot.HEAD, EquipmentSlot.CHEST,
                                     EquipmentSlot.LEGS, EquipmentSlot.FEET};

        for (EquipmentSlot slot : gearSlots) {
            ItemStack playerItem = player.m_6844_(slot);
            ItemStack bossItem = boss.m_6844_(slot);

            if (playerItem.m_41619_()) {
                continue; // Player doesn't have this gear
            }

            // Calculate gear scores
            int playerScore = calculateGearScore(playerItem);
            // An empty boss slot scores 0. Any player item that scores above 0 is therefore taken
            // over an empty slot, but an item scoring 0 never is.
            int bossScore = calculateGearScore(bossItem);

            // Player's gear is better if it scores higher
            if (playerScore > bossScore) {
                return slot;
            }
        }

        return null; // No better gear found
    }

    /**
     * Calculate a "score" for gear based on material, enchantments, and durability.
     * Higher score = better gear.
     */
    private int calculateGearScore(ItemStack item) {
        if (item.m_41619_()) {
            return 0;
        }

        int score = 0;

        // Material tier scoring
        String itemId = item.m_41720_().toString().toLowerCase();
        if (itemId.contains("netherite")) {
            score += 100;
        } else if (itemId.contains("diamond")) {
            score += 80;
        } else if (itemId.contains("iron")) {
            score += 60;
        } else if (itemId.contains("gold")) {
            score += 40;
        } else if (itemId.contains("chainmail") || itemId.contains("leather")) {
            score += 20;
        } else if (itemId.contains("wood") || itemId.contains("stone")) {
            score += 10;
        }

        // Enchantment scoring (check for enchantments)
        int enchantmentLevel = 0;
        Map<Enchantment, Integer> enchantments = EnchantmentHelper.m_44831_(item);
        for (int level : enchantments.values()) {
            enchantmentLevel += level;
        }
        // One enchantment level equals half a tier step. For example, diamond with levels 3 and 1
        // scores 80 + 40 = 120, which beats unenchanted netherite at 100.
        score += enchantmentLevel * 10;  // Each enchantment level = +10 score

        // Durability scoring (higher durability = better)
        if (item.m_41763_()) {
            int maxDamage = item.m_41776_();
            int currentDamage = item.m_41773_();
            int durability = maxDamage - currentDamage;
            double durabilityPercent = (double) durability / maxDamage;
            // Durability adds only 0 to 5. For example, 200 of 250 remaining gives 0.8 * 5 = 4, so
            // it only breaks ties between otherwise equal items.
            score += (int) (durabilityPercent * 5);
        }

        return score;
    }

    /**
     * Steal gear from player's equipment slot and equip it, dropping the old gear.
     */
    private void stealGearFromPlayer(Player player, EquipmentSlot slot) {
        ItemStack stolenGear = player.m_6844_(slot).m_41777_();

        if (stolenGear.m_41619_()) {
            return; // Nothing to steal
        }

        // Get boss's current gear in that slot
        ItemStack oldGear = boss.m_6844_(slot).m_41777_();

        // Remove stolen gear from player
        player.m_8061_(slot, ItemStack.f_41583_);

        // Equip stolen gear to boss
        boss.m_8061_(slot, stolenGear);

        // Drop old gear (if any)
        boss.m_6674_(InteractionHand.MAIN_HAND);
        if (!oldGear.m_41619_()) {
            // The replaced gear is dropped at the boss's own position, not given to the player.
            ItemEntity droppedItem = new ItemEntity(
                boss.m_9236_(),
                boss.m_20185_(),
                boss.m_20186_(),
                boss.m_20189_(),
                oldGear
            );
            boss.m_9236_().m_7967_(droppedItem);
        }

        // Send dialogue message
        String newGearName = stolenGear.m_41786_().getString();
        String message = String.format("§6Thanks %s for the %s! Nice upgrade! :D",
                player.m_7755_().getString(),
                newGearName);

        List<Player> players = boss.m_9236_().m_45976_(Player.class, boss.m_20191_().m_82400_(20.0));
        for (Player p : players) {
            p.m_213846_(Component.m_237113_(message));
        }

        // Play steal sound
        boss.playStealSound();

        // Record the gear upgrade
        boss.recordGearUpgrade(player, stolenGear);

        // Double greed increase for gear theft
        boss.incrementGreed();
        // Gear theft counts twice toward greed.
        boss.incrementGreed();
    }

    private ItemStack stealFromPlayer(Player player) {
        // Hostile bosses only steal food
        boolean onlyStealFood = boss.isHostile();

        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (onlyStealFood) {
                // Hostile bosses: only steal food items
                if (isFoodItem(stack) && !stack.m_41619_()) {
                    // Takes a small random amount, never more than the stack holds. Only the first
                    // matching slot, in inventory order, is used per call.
                    ItemStack stolen = stack.m_41620_(Math.min(stack.m_41613_(),
                            boss.m_217043_().m_188503_(3) + 1));
                    // Flag the inventory as changed after taking part of a stack.
                    player.m_150109_().m_6596_();
                    return stolen;
                }
            } else {
                // Unhostile bosses: steal valuable items
                if (isValuableItem(stack) && !stack.m_41619_()) {
                    ItemStack stolen = stack.m_41620_(Math.min(stack.m_41613_(),
                            boss.m_217043_().m_188503_(3) + 1));
                    player.m_150109_().m_6596_();
                    return stolen;
                }
            }
        }
        // An empty stack means nothing matched, and callers test for both null and empty.
        return ItemStack.f_41583_;
    }

    private ItemStack stealFromChest(BlockPos pos) {
        // Hostile bosses only steal food
        boolean onlyStealFood = boss.isHostile();

        var blockEntity = boss.m_9236_().m_7702_(pos);
        // The position may no longer hold a chest by the time the boss arrives. In that case an
        // empty stack is returned.
        if (blockEntity instanceof ChestBlockEntity chest) {
            for (int i = 0; i < chest.m_6643_(); i++) {
                ItemStack stack = chest.m_8020_(i);
                if (onlyStealFood) {
                    // Hostile bosses: only steal food items
                    if (isFoodItem(stack) && !stack.m_41619_()) {
                        ItemStack stolen = chest.m_7407_(i, Math.min(stack.m_41613_(),
                                boss.m_217043_().m_188503_(3) + 1));
                        // Mark the chest as changed after removing items.
                        chest.m_6596_();
                        return stolen;
                    }
                } else {
                    // Unhostile bosses: steal valuable items
                    if (isValuableItem(stack) && !stack.m_41619_()) {
                        ItemStack stolen = chest.m_7407_(i, Math.min(stack.m_41613_(),
                                boss.m_217043_().m_188503_(3) + 1));
                        chest.m_6596_();
                        return stolen;
                    }
                }
            }
        }
        return ItemStack.f_41583_;
    }

    private boolean isValuableItem(ItemStack stack) {
        // Food always counts as valuable
        if (isFoodItem(stack)) return true;

        return stack.m_41720_() == Items.f_42415_ ||
               stack.m_41720_() == Items.f_42616_ ||
               stack.m_41720_() == Items.f_42417_ ||
               stack.m_41720_() == Items.f_42416_ ||
               stack.m_41720_() == Items.f_42418_ ||
               stack.m_41720_() == Items.f_42419_ ||
               stack.m_41720_() == Items.f_42437_ ||
               stack.m_41720_() == Items.f_42436_ ||
               stack.m_41720_() == Items.f_42584_ ||
               stack.m_41720_() == Items.f_42545_ ||
               stack.m_41793_();
    }

    private boolean isFoodItem(ItemStack stack) {
        if (stack.m_41619_()) return false;

        return stack.m_150930_(Items.f_42436_) ||
               stack.m_150930_(Items.f_42437_) ||
               stack.m_150930_(Items.f_42677_) ||
               stack.m_150930_(Items.f_42580_) ||
               stack.m_150930_(Items.f_42486_) ||
               stack.m_150930_(Items.f_42659_) ||
               stack.m_150930_(Items.f_42582_) ||
               stack.m_150930_(Items.f_42698_) ||
               stack.m_150930_(Items.f_42530_) ||
               stack.m_150930_(Items.f_42531_) ||
               stack.m_150930_(Items.f_42406_) ||
               stack.m_150930_(Items.f_42502_) ||
               stack.m_150930_(Items.f_42687_) ||
               stack.m_150930_(Items.f_42572_) ||
               stack.m_150930_(Items.f_42579_) ||
               stack.m_150930_(Items.f_42485_) ||
               stack.m_150930_(Items.f_42658_) ||
               stack.m_150930_(Items.f_42581_) ||
               stack.m_150930_(Items.f_42697_) ||
               stack.m_150930_(Items.f_42526_) ||
               stack.m_150930_(Items.f_42527_) ||
               stack.m_150930_(Items.f_42410_) ||
               stack.m_150930_(Items.f_42619_) ||
               stack.m_150930_(Items.f_42620_) ||
               stack.m_150930_(Items.f_42674_) ||
               stack.m_150930_(Items.f_42732_) ||
               stack.m_150930_(Items.f_42575_) ||
               stack.m_150930_(Items.f_42780_) ||
               stack.m_150930_(Items.f_151079_) ||
               stack.m_150930_(Items.f_42400_) ||
               stack.m_150930_(Items.f_42699_) ||
               stack.m_150930_(Items.f_42718_) ||
               stack.m_150930_(Items.f_42734_);
    }

    /**
     * Find food items nearby for hostile bosses
     */
    private boolean findFoodTarget() {
        // Priority 1: Food items on ground
        List<ItemEntity> nearbyItems = boss.m_9236_().m_45976_(ItemEntity.class,
                boss.m_20191_().m_82400_(8.0));
        for (ItemEntity item : nearbyItems) {
            // Each branch clears the other targets, so exactly one target is set when this returns
            // true.
            if (isFoodItem(item.m_32055_())) {
                targetItem = item;
                targetGearSlot = null;
                targetPlayer = null;
                targetChest = null;
                return true;
            }
        }

        // Priority 2: Players with food
        Player nearbyPlayer = boss.m_9236_().m_45930_(boss, 5.0);
        if (nearbyPlayer != null && playerHasFood(nearbyPlayer)) {
            targetPlayer = nearbyPlayer;
            targetGearSlot = null;
            targetItem = null;
            targetChest = null;
            return true;
        }

        // Priority 3: Chests with food
        BlockPos foodChestPos = findChestWithFood();
        if (foodChestPos != null) {
            targetChest = foodChestPos;
            targetGearSlot = null;
            targetItem = null;
            targetPlayer = null;
            return true;
        }

        return false;
    }

    /**
     * Check if player has food items in their inventory
     */
    private boolean playerHasFood(Player player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (isFoodItem(stack)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Find chest containing food items
     */
    private BlockPos findChestWithFood() {
        BlockPos bossPos = boss.m_20183_();
        // This scans 17 x 9 x 17 = 2601 positions on every call and returns the first hit in loop
        // order, not the closest chest.
        for (int x = -8; x <= 8; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos checkPos = bossPos.m_7918_(x, y, z);
                    var be = boss.m_9236_().m_7702_(checkPos);
                    if (be instanceof ChestBlockEntity chest) {
                        // Check if chest has food
                        for (int i = 0; i < chest.m_6643_(); i++) {
                            if (isFoodItem(chest.m_8020_(i))) {
                                return checkPos;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private BlockPos findNearbyChest() {
        BlockPos bossPos = boss.m_20183_();
        for (int x = -8; x <= 8; x++) {
            for (int y = -4; y <= 4; y++) {
                for (int z = -8; z <= 8; z++) {
                    BlockPos checkPos = bossPos.m_7918_(x, y, z);
                    var be = boss.m_9236_().m_7702_(checkPos);
                    // Any chest qualifies, even an empty one. An empty chest then yields nothing
                    // and the target is dropped.
                    if (be instanceof ChestBlockEntity) {
                        return checkPos;
                    }
                }
            }
        }
        return null;
    }

    private void sendThankYouMessage(Player victim, ItemStack stolen) {
        String itemName = stolen.m_41786_().getString();
        String message;

        // With no victim, as for ground items and chests, the message names no player.
        if (victim != null) {
            message = String.format("§6Thanks %s for the %s! :)",
                    victim.m_7755_().getString(), itemName);
        } else {
            message = String.format("§6Yoink! Thanks for the %s!", itemName);
        }

        // Every player within 20.0 of the boss sees the message, not only the victim.
        List<Player> players = boss.m_9236_().m_45976_(Player.class, boss.m_20191_().m_82400_(20.0));
        for (Player player : players) {
            player.m_213846_(Component.m_237113_(message));
        }
    }

    private void sendHungryMessage(Player victim, ItemStack stolen) {
        String itemName = stolen.m_41786_().getString();
        String message;

        if (victim != null) {
            message = String.format("§c%s is hungry and stole your %s!",
                    boss.getBossName(), itemName);
        } else {
            message = String.format("§c%s is foraging for food and took %s!",
                    boss.getBossName(), itemName);
        }

        List<Player> players = boss.m_9236_().m_45976_(Player.class, boss.m_20191_().m_82400_(20.0));
        for (Player player : players) {
            player.m_213846_(Component.m_237113_(message));
        }
    }
}

/*
 * Registers the mod's chat commands under two root names, and implements each subcommand as a
 * static handler. registerCommand builds one Brigadier tree. Each executes clause routes to a
 * handler that reads its arguments from the CommandContext and looks up state through the
 * BossSpawnManager singleton or the per-ServerLevel BossLevelManager and BossProgressManager. The
 * handler then changes that state and reports back to the command source, and usually to the
 * affected player. Every handler except showHelp catches any exception, turns it into an error
 * message and returns 0. disableBoss and spawnBoss act as a pair through the per-player
 * dragon-defeated flag.
 */
package com.lanvinor.evil_companion.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;
import com.lanvinor.evil_companion.item.GuideBookHelper;
import com.lanvinor.evil_companion.world.BossLevelManager;
import com.lanvinor.evil_companion.world.BossProgressManager;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

/**
 * Holds no fields, so all state lives in the managers and entities the handlers reach through
 * static lookups.
 */
public class EvilCompanionCommands {
    
    /**
     * Builds the same tree twice, so every subcommand, permission gate and argument type is
     * identical under both roots. A change made in registerCommand applies to both roots at once.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Register main command: /evilcompanion
        registerCommand(dispatcher, "evilcompanion");
        
        // Register short alias: /ec
        registerCommand(dispatcher, "ec");
    }
    
    /**
     * Each subcommand except guide is gated by requires with the argument 2, and Brigadier leaves
     * out a node whose requirement fails for a source. Greedy string arguments swallow the rest of
     * the input, spaces included, so they must stay the last node on their branch. Under
     * set-texture the literal all sits beside the player argument; Brigadier prefers a matching
     * literal, so the word all always takes the all branch.
     */
    private static void registerCommand(CommandDispatcher<CommandSourceStack> dispatcher, String commandName) {
        dispatcher.register(
            Commands.m_82127_(commandName)
                // /command guide - available to all players
                .then(Commands.m_82127_("guide")
                    .executes(EvilCompanionCommands::giveGuideBook))
                
                // /command remove-boss <player> - admin only
                .then(Commands.m_82127_("remove-boss")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(EvilCompanionCommands::removeBoss)))
                
                // /command set-level <player> <level> - admin only
                .then(Commands.m_82127_("set-level")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("level", IntegerArgumentType.integer(1, 1000))
                            .executes(EvilCompanionCommands::setBossLevel))))
                
                // /command reload - admin only
                .then(Commands.m_82127_("reload")
                    .requires(source -> source.m_6761_(2))
                    .executes(EvilCompanionCommands::reloadConfig))
                
                // /command disable-boss <player> - admin only (disables spawning)
                .then(Commands.m_82127_("disable-boss")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(EvilCompanionCommands::disableBoss)))
                
                // /command enable-boss <player> - admin only (enables spawning)
                .then(Commands.m_82127_("enable-boss")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(EvilCompanionCommands::enableBoss)))
                
                // /command spawn-boss <player> - admin only (force spawn boss immediately)
                .then(Commands.m_82127_("spawn-boss")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .executes(EvilCompanionCommands::spawnBoss)))
                
                // /command set-name <player> <name> - admin only (change boss name)
                .then(Commands.m_82127_("set-name")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("name", StringArgumentType.greedyString())
                            .executes(EvilCompanionCommands::setBossName))))
                
                // /command set-texture all|<player> <type> <path> - admin only (change boss textures)
                .then(Commands.m_82127_("set-texture")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82127_("all")
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                            .then(Commands.m_82129_("path", StringArgumentType.greedyString())
                                .executes(EvilCompanionCommands::setTextureAll))))
                    .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("type", StringArgumentType.word())
                            .then(Commands.m_82129_("path", StringArgumentType.greedyString())
                                .executes(EvilCompanionCommands::setTexturePlayer)))))
                
                
                // /command reassign-boss <fromPlayer> <toPlayer> - admin only
                .then(Commands.m_82127_("reassign-boss")
                    .requires(source -> source.m_6761_(2))
                    .then(Commands.m_82129_("fromPlayer", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("toPlayer", EntityArgument.m_91466_())
                            .executes(EvilCompanionCommands::reassignBoss))))
                
                // /command help - admin only
                .then(Commands.m_82127_("help")
                    .requires(source -> source.m_6761_(2))
                    .executes(EvilCompanionCommands::showHelp))
        );
    }
    
    /**
     * Open to any source because the guide node has no requires predicate. Any exception from
     * fetching the executing player or building the book is caught and reported, and the handler
     * then returns 0.
     */
    private static int giveGuideBook(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer player = context.getSource().m_81375_();
            
            // Create guide book
            ItemStack guide = GuideBookHelper.createFieldGuide();
            
            // The boolean result of this inventory call picks between the success message and the
            // inventory-full error; the book is not dropped or queued when it does not fit.
            if (player.m_36356_(guide)) {
                context.getSource().m_288197_(
                    () -> Component.m_237113_("§aReceived Evil Companion Field Guide!"),
                    false
                );
            } else {
                context.getSource().m_81352_(
                    Component.m_237113_("§cInventory full! Clear space and try again.")
                );
            }
            
            // Reached from both branches, so a full inventory still counts as a completed command
            // with result 1.
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to give guide book: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Looks the boss up by the target player's UUID and refuses with 0 when none is registered.
     * There is no m_6084_ check here, so a registered boss in any state is removed.
     */
    private static int removeBoss(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            
            // Remove boss
            BossSpawnManager manager = BossSpawnManager.getInstance();
            PlayerBoss boss = manager.getPlayerBoss(targetPlayer.m_20148_());
            
            if (boss == null) {
                context.getSource().m_81352_(
                    Component.m_237113_("§e" + targetPlayer.m_7755_().getString() + " does not have an active boss.")
                );
                return 0;
            }
            
            // The entity call runs first and the registry entry is dropped second. The registry is
            // keyed by the boss's own UUID, not the player's, which is why boss.m_20148_ is
            // passed.
            boss.m_146870_();
            manager.unregisterBoss(boss.m_20148_());
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("§aRemoved boss for player " + targetPlayer.m_7755_().getString()),
                true
            );
            
            // Only the target player gets this notice; the source's message above carries the true
            // flag, unlike giveGuideBook and showHelp, which pass false.
            targetPlayer.m_213846_(
                Component.m_237113_("§eYour Evil Companion has been removed by an administrator.")
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to remove boss: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Brigadier has already range-checked the level argument, so newLevel is always between 1 and
     * 1000 here. For example, a boss at 12 set to 50 reports "from 12 to 50".
     */
    private static int setBossLevel(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            int newLevel = IntegerArgumentType.getInteger(context, "level");
            
            // The level manager is taken from the world the target player is in, not from the
            // world of the command source.
            ServerLevel level = targetPlayer.m_284548_();
            
            // Get boss
            BossSpawnManager spawnManager = BossSpawnManager.getInstance();
            PlayerBoss boss = spawnManager.getPlayerBoss(targetPlayer.m_20148_());
            
            if (boss == null) {
                context.getSource().m_81352_(
                    Component.m_237113_("§e" + targetPlayer.m_7755_().getString() + " does not have an active boss.")
                );
                return 0;
            }
            
            // Captured before either write so that the report shows the value the boss had before
            // this command.
            int oldLevel = boss.getBossLevel();
            
            // Get level manager and set level
            BossLevelManager levelManager = BossLevelManager.get(level);
            // setLevel receives only the number, so the value stored in this world's manager is
            // not keyed by the target player. The boss itself is updated separately on the next
            // step.
            levelManager.setLevel(newLevel);
            
            // Update boss level, forcing the update
            boss.setBossLevel(newLevel, true);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_(String.format(
                    "§aSet boss level for %s from %d to %d",
                    targetPlayer.m_7755_().getString(), oldLevel, newLevel
                )),
                true
            );
            
            targetPlayer.m_213846_(
                Component.m_237113_(String.format(
                    "§eYour Evil Companion's level has been changed to %d by an administrator.",
                    newLevel
                ))
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to set boss level: " + e.getMessage())
            );
            return 0;
        }
    }
    
    private static int reloadConfig(CommandContext<CommandSourceStack> context) {
        try {
            // Reports success only when the config spec is available
            if (EvilCompanionConfig.SPEC != null) {
                context.getSource().m_288197_(
                    () -> Component.m_237113_("§aConfiguration reloaded! Changes will apply to new boss spawns and behavior."),
                    true
                );
                context.getSource().m_288197_(
                    () -> Component.m_237113_("§eNote: Some changes may require a server restart to fully apply."),
                    true
                );
                return 1;
            } else {
                context.getSource().m_81352_(
                    Component.m_237113_("§cFailed to reload config: Config spec not found.")
                );
                return 0;
            }
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to reload config: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Removes the boss only if it is registered and passes m_6084_, then sets the dragon-defeated
     * flag whether or not a boss existed. It returns 1 in both cases.
     */
    private static int disableBoss(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            ServerLevel level = targetPlayer.m_284548_();
            
            // Remove existing boss if present
            BossSpawnManager spawnManager = BossSpawnManager.getInstance();
            PlayerBoss boss = spawnManager.getPlayerBoss(targetPlayer.m_20148_());
            if (boss != null && boss.m_6084_()) {
                boss.m_146870_();
                spawnManager.unregisterBoss(boss.m_20148_());
            }
            
            // Mark player as having defeated the dragon to disable boss spawning
            BossProgressManager progressManager = BossProgressManager.get(level);
            // This flag is what spawnBoss clears before it spawns. Per the existing comment it
            // blocks spawning, so the player stays without a boss until spawnBoss is run.
            progressManager.markDragonDefeated(targetPlayer.m_20148_());
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("§aBoss disabled for player " + targetPlayer.m_7755_().getString()),
                true
            );
            
            targetPlayer.m_213846_(
                Component.m_237113_("§eYour Evil Companion has been disabled by an administrator.")
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to disable boss: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Changes nothing in any manager. The player messages point to spawn-boss, which is the
     * handler that clears the flag set by disableBoss.
     */
    private static int enableBoss(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            
            // Only notifies; the spawning state itself is not changed here
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("§aBoss will be enabled for player " + targetPlayer.m_7755_().getString()),
                true
            );
            
            targetPlayer.m_213846_(
                Component.m_237113_("§eYour Evil Companion will be enabled by an administrator. Use /evilcompanion spawn-boss to spawn it immediately.")
            );
            
            context.getSource().m_288197_(
                () -> Component.m_237113_("§eNote: Player must not have defeated the Ender Dragon, or use /evilcompanion spawn-boss to force spawn."),
                true
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to enable boss: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Refuses only when a registered boss also passes m_6084_, so a registered boss that fails
     * that check does not block a new spawn. Success is judged by a fresh lookup after the spawn
     * attempt rather than by the return values of the manager calls.
     */
    private static int spawnBoss(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            ServerLevel level = targetPlayer.m_284548_();
            
            // Check if player already has a boss
            BossSpawnManager spawnManager = BossSpawnManager.getInstance();
            PlayerBoss existingBoss = spawnManager.getPlayerBoss(targetPlayer.m_20148_());
            
            if (existingBoss != null && existingBoss.m_6084_()) {
                context.getSource().m_81352_(
                    Component.m_237113_("§e" + targetPlayer.m_7755_().getString() + " already has an active boss.")
                );
                return 0;
            }
            
            // Clear dragon defeated flag if it's set (to allow spawning)
            BossProgressManager progressManager = BossProgressManager.get(level);
            // Cleared before the spawn attempt and never restored. If no boss appears afterwards,
            // the player is left with the flag cleared.
            progressManager.clearDragonDefeated(targetPlayer.m_20148_());
            
            // Force immediate boss creation: the forced update runs this pass now
            spawnManager.forceImmediateUpdate();
            // forceImmediateUpdate must precede update so that this update call runs the spawn
            // pass now. Per the existing comment, it would not otherwise do so.
            spawnManager.update(level.m_7654_());
            // In MANUAL mode the update pass may assign nothing, so spawnBossFor is called
            // directly, but only if the player is still bossless. Calling equals on the constant
            // keeps a null spawn mode from throwing.
            if ("MANUAL".equals(spawnManager.getActiveSpawnMode()) && spawnManager.getPlayerBoss(targetPlayer.m_20148_()) == null) {
                spawnManager.spawnBossFor(targetPlayer);
            }
            
            // Verify boss was created
            PlayerBoss newBoss = spawnManager.getPlayerBoss(targetPlayer.m_20148_());
            // Requires both a registered boss and a passing m_6084_ check; otherwise the command
            // reports failure with 0 even though the flag was already cleared.
            if (newBoss != null && newBoss.m_6084_()) {
                context.getSource().m_288197_(
                    () -> Component.m_237113_("§aBoss spawned/assigned for player " + targetPlayer.m_7755_().getString()),
                    true
                );
                
                targetPlayer.m_213846_(
                    Component.m_237113_("§eAn Evil Companion has been spawned for you by an administrator!")
                );
                
                return 1;
            } else {
                context.getSource().m_81352_(
                    Component.m_237113_("§cFailed to spawn boss. Check server logs for details.")
                );
                return 0;
            }
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to spawn boss: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * The name comes from a greedy string, so it can contain spaces and is stored exactly as
     * typed, without trimming or length checks in this handler.
     */
    private static int setBossName(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            String newName = StringArgumentType.getString(context, "name");
            
            // Get boss
            BossSpawnManager spawnManager = BossSpawnManager.getInstance();
            PlayerBoss boss = spawnManager.getPlayerBoss(targetPlayer.m_20148_());
            
            if (boss == null) {
                context.getSource().m_81352_(
                    Component.m_237113_("§e" + targetPlayer.m_7755_().getString() + " does not have an active boss.")
                );
                return 0;
            }
            
            // Read before setBossName so that the report can show both the old and the new name.
            String oldName = boss.getBossName();
            
            // Set new name
            boss.setBossName(newName);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_(String.format(
                    "§aChanged boss name from '%s' to '%s' for player %s",
                    oldName, newName, targetPlayer.m_7755_().getString()
                )),
                true
            );
            
            targetPlayer.m_213846_(
                Component.m_237113_(String.format(
                    "§eYour Evil Companion has been renamed to '%s' by an administrator.",
                    newName
                ))
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to set boss name: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Returns the number of bosses changed, so the Brigadier result is 0 when no boss qualifies.
     * For example, three registered bosses with one failing m_6084_ give count 2, "for 2 boss(es)"
     * and a result of 2.
     */
    private static int setTextureAll(CommandContext<CommandSourceStack> context) {
        try {
            String type = StringArgumentType.getString(context, "type");
            String path = StringArgumentType.getString(context, "path");
            
            // Validate texture type
            if (!type.equalsIgnoreCase("normal") && !type.equalsIgnoreCase("hostile")) {
                context.getSource().m_81352_(
                    Component.m_237113_("§cTexture type must be 'normal' or 'hostile'")
                );
                return 0;
            }
            
            boolean isNormal = type.equalsIgnoreCase("normal");
            
            // Apply texture to all active bosses
            BossSpawnManager manager = BossSpawnManager.getInstance();
            // An AtomicInteger is used because the message supplier lambda captures count, and a
            // plain local int changed inside the loop would not be effectively final.
            AtomicInteger count = new AtomicInteger(0);
            
            for (Map.Entry<UUID, PlayerBoss> entry : manager.getActiveBosses().entrySet()) {
                PlayerBoss boss = entry.getValue();
                // Null entries and bosses failing m_6084_ are skipped and not counted. The path is
                // passed on as given, with no check that it exists.
                if (boss != null && boss.m_6084_()) {
                    if (isNormal) {
                        boss.setCustomNormalTexture(path);
                    } else {
                        boss.setCustomHostileTexture(path);
                    }
                    count.incrementAndGet();
                }
            }
            
            context.getSource().m_288197_(
                () -> Component.m_237113_(String.format(
                    "§aSet %s texture to '%s' for %d boss(es)",
                    type, path, count.get()
                )),
                true
            );
            
            return count.get();
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to set texture for all: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Validates the type the same way as setTextureAll, but acts on a single boss. Unlike the all
     * branch, it has no m_6084_ check, so any registered boss for the player is updated.
     */
    private static int setTexturePlayer(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer targetPlayer = EntityArgument.m_91474_(context, "player");
            String type = StringArgumentType.getString(context, "type");
            String path = StringArgumentType.getString(context, "path");
            
            // Validate texture type
            if (!type.equalsIgnoreCase("normal") && !type.equalsIgnoreCase("hostile")) {
                context.getSource().m_81352_(
                    Component.m_237113_("§cTexture type must be 'normal' or 'hostile'")
                );
                return 0;
            }
            
            boolean isNormal = type.equalsIgnoreCase("normal");
            
            // Get boss for player
            BossSpawnManager manager = BossSpawnManager.getInstance();
            PlayerBoss boss = manager.getPlayerBoss(targetPlayer.m_20148_());
            
            if (boss == null) {
                context.getSource().m_81352_(
                    Component.m_237113_("§e" + targetPlayer.m_7755_().getString() + " does not have an active boss.")
                );
                return 0;
            }
            
            // Set texture
            if (isNormal) {
                boss.setCustomNormalTexture(path);
            } else {
                boss.setCustomHostileTexture(path);
            }
            
            context.getSource().m_288197_(
                () -> Component.m_237113_(String.format(
                    "§aSet %s texture to '%s' for %s's boss",
                    type, path, targetPlayer.m_7755_().getString()
                )),
                true
            );
            
            targetPlayer.m_213846_(
                Component.m_237113_(String.format(
                    "§eYour Evil Companion's %s texture has been updated by an administrator.",
                    type
                ))
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to set texture: " + e.getMessage())
            );
            return 0;
        }
    }
    
    
    /**
     * Moves fromPlayer's boss to toPlayer, discarding any other living boss toPlayer already had.
     * fromPlayer is left with no boss.
     */
    private static int reassignBoss(CommandContext<CommandSourceStack> context) {
        try {
            ServerPlayer fromPlayer = EntityArgument.m_91474_(context, "fromPlayer");
            ServerPlayer toPlayer = EntityArgument.m_91474_(context, "toPlayer");
            
            // Compared by UUID; without this early exit, the steps below would unassign the same
            // player they had just assigned.
            if (fromPlayer.m_20148_().equals(toPlayer.m_20148_())) {
                context.getSource().m_81352_(
                    Component.m_237113_("§cCannot reassign boss to the same player!")
                );
                return 0;
            }
            
            // Get bosses
            BossSpawnManager manager = BossSpawnManager.getInstance();
            PlayerBoss fromBoss = manager.getPlayerBoss(fromPlayer.m_20148_());
            PlayerBoss toBoss = manager.getPlayerBoss(toPlayer.m_20148_());
            
            // A missing target boss is fine and only the source boss is required; the command
            // refuses with 0 when fromPlayer has none.
            if (fromBoss == null) {
                context.getSource().m_81352_(
                    Component.m_237113_("§e" + fromPlayer.m_7755_().getString() + " does not have an active boss.")
                );
                return 0;
            }
            
            // Remove toPlayer's boss if they have one, unless it is the one being moved (a shared boss)
            if (toBoss != null && toBoss != fromBoss && toBoss.m_6084_()) {
                toBoss.m_146870_();
                manager.unregisterBoss(toBoss.m_20148_());
            }
            
            // Reassign fromPlayer's boss to toPlayer
            manager.assignPlayerToBoss(toPlayer.m_20148_(), fromBoss.m_20148_());
            manager.unassignPlayer(fromPlayer.m_20148_());
            
            // Update assigned players list
            List<UUID> assigned = new ArrayList<>(fromBoss.getAssignedPlayers());
            // List.remove(Object) drops only the first match. For example, [A, B] moved from A to
            // C becomes [B, C], while moving from A to B gives [B] because B is not added twice.
            assigned.remove(fromPlayer.m_20148_());
            if (!assigned.contains(toPlayer.m_20148_())) {
                assigned.add(toPlayer.m_20148_());
            }
            fromBoss.setAssignedPlayers(assigned);
            
            context.getSource().m_288197_(
                () -> Component.m_237113_(String.format(
                    "§aReassigned boss from %s to %s",
                    fromPlayer.m_7755_().getString(), toPlayer.m_7755_().getString()
                )),
                true
            );
            
            fromPlayer.m_213846_(
                Component.m_237113_("§eYour Evil Companion has been reassigned to another player.")
            );
            
            toPlayer.m_213846_(
                Component.m_237113_(String.format(
                    "§e%s's Evil Companion has been assigned to you!",
                    fromPlayer.m_7755_().getString()
                ))
            );
            
            return 1;
            
        } catch (Exception e) {
            context.getSource().m_81352_(
                Component.m_237113_("§cFailed to reassign boss: " + e.getMessage())
            );
            return 0;
        }
    }
    
    /**
     * Has no try block and always returns 1. The node is admin-gated, so players without that
     * permission cannot reach this list even though it includes the guide command.
     */
    private static int showHelp(CommandContext<CommandSourceStack> context) {
        // Builds one Component by chaining pieces with m_7220_, and embedded newlines split it
        // into lines. Entries here must be edited by hand when subcommands change in
        // registerCommand.
        context.getSource().m_288197_(
            () -> Component.m_237113_("§6§l===== Evil Companion Commands =====\n\n")
                .m_7220_(Component.m_237113_("§ePlayer Commands:\n"))
                .m_7220_(Component.m_237113_("§b/ec guide §7- Get the field guide book\n\n"))
                .m_7220_(Component.m_237113_("§eAdmin Commands (OP 2+):\n"))
                .m_7220_(Component.m_237113_("§6Boss Management:\n"))
                .m_7220_(Component.m_237113_("§b/ec remove-boss <player> §7- Remove a player's boss\n"))
                .m_7220_(Component.m_237113_("§b/ec set-level <player> <level> §7- Set boss level (1-1000)\n"))
                .m_7220_(Component.m_237113_("§b/ec disable-boss <player> §7- Disable spawning\n"))
                .m_7220_(Component.m_237113_("§b/ec enable-boss <player> §7- Enable spawning\n"))
                .m_7220_(Component.m_237113_("§b/ec spawn-boss <player> §7- Manually spawn boss\n"))
                .m_7220_(Component.m_237113_("§b/ec reassign-boss <from> <to> §7- Transfer ownership\n\n"))
                .m_7220_(Component.m_237113_("§6Customization:\n"))
                .m_7220_(Component.m_237113_("§b/ec set-name <player> <name> §7- Change boss name\n"))
                .m_7220_(Component.m_237113_("§b/ec set-texture <player> <type> <path> §7- Set player boss texture\n"))
                .m_7220_(Component.m_237113_("§b/ec set-texture all <type> <path> §7- Set all boss textures\n\n"))
                .m_7220_(Component.m_237113_("§6Configuration:\n"))
                .m_7220_(Component.m_237113_("§b/ec reload §7- Reload configuration\n"))
                .m_7220_(Component.m_237113_("§b/ec help §7- Show this help message")),
            false
        );
        
        return 1;
    }
}

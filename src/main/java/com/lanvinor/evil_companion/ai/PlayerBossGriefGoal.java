package com.lanvinor.evil_companion.ai;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.entity.PlayerBoss;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * AI Goal for breaking random blocks when greed level is high
 */
public class PlayerBossGriefGoal extends Goal {
    private final PlayerBoss boss;
    /**
     * Set only by m_8036_ after a successful search, and cleared after the break or in m_8041_. It
     * must be non-null when m_8056_ runs, because that method reads its coordinates before its own
     * null check.
     */
    private BlockPos targetBlock;
    private int breakingTime;
    /**
     * Decremented once per m_8036_ call that gets past the state check, not once per tick. A value
     * of 60 therefore lasts 60 such calls.
     */
    private int searchCooldown;
    /**
     * Origin and game time of the last random search. Together they limit findGriefTarget to one
     * search per 100 ticks unless the boss has moved at least 8 blocks.
     */
    private BlockPos lastSearchOrigin;
    private long lastSearchTick;
    
    public PlayerBossGriefGoal(PlayerBoss boss) {
        this.boss = boss;
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        this.searchCooldown = 0;
        this.lastSearchOrigin = null;
        this.lastSearchTick = 0;
    }
    
    /**
     * Ticks the boss must spend within reach before the block breaks. Integer division applies: a
     * GRIEF_COOLDOWN of 600 gives 10, or 5 at exactly the unhostile cap. Values under 60 give 0,
     * so the block breaks on the first tick in reach. Levels above the cap never get here, because
     * m_8036_ rejects them.
     */
    private int getMaxBreakingTime() {
        int level = boss.getBossLevel();
        int unhostileCap = EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
        int baseTime = EvilCompanionConfig.GRIEF_COOLDOWN.get() / 60;
        // Half cooldown for unhostile entities
        return (level == unhostileCap) ? baseTime / 2 : baseTime;
    }
    
    /**
     * The gates run in order: state, cooldown, greed threshold, random roll, search. A low greed
     * level arms a 60-call cooldown and a failed roll arms 40. A failed search arms none, because
     * findGriefTarget throttles itself.
     */
    @Override
    public boolean m_8036_() {
        // Skip grief if aggro or non-hostile with attack ability (level > unhostile cap)
        if (boss.isHostile() || boss.isAngry() || boss.getBossLevel() > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) return false;
        
        // Skip if on cooldown from failed search
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }
        
        // Only grief for non-hostile entities with high greed level
        int level = boss.getBossLevel();
        int greedLevel = boss.getGreedCounter();
        int unhostileCap = EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
        int greedThreshold = (level == unhostileCap) ? 8 : 15; // Lower threshold for unhostile
        if (greedLevel < greedThreshold) {
            // Set cooldown to avoid constant searching
            searchCooldown = 60;
            return false;
        }
        
        // Higher chance for unhostile to be greedy
        int griefChance = Math.min((greedLevel - greedThreshold) / 2, 15);
        if (level == unhostileCap) {
            griefChance = Math.min(griefChance * 2, 30);
        }
        if (boss.m_217043_().m_188503_(100) >= griefChance) {
            searchCooldown = 40;
            return false;
        }
        
        // Find a random block to grief
        BlockPos griefTarget = this.findGriefTarget();
        if (griefTarget != null) {
            this.targetBlock = griefTarget;
            return true;
        }
        return false;
    }
    
    @Override
    public boolean m_8045_() {
        // Stop griefing if aggro or targeting something
        if (boss.isHostile() || boss.isAngry() || boss.m_5448_() != null) {
            return false;
        }
        // breakingTime only grows while the boss is in reach. This bound ends a break that stalls
        // in range; a walk that ends, or is given up, out of reach ends the goal too.
        if (this.breakingTime >= this.getMaxBreakingTime() + 40) return false;
        if (this.targetBlock != null && boss.m_21573_().m_26571_() && boss.m_20275_(this.targetBlock.m_123341_() + 0.5,
                this.targetBlock.m_123342_() + 0.5, this.targetBlock.m_123343_() + 0.5) >= 9) return false;
        return this.targetBlock != null && boss.m_9236_().m_8055_(this.targetBlock).m_60734_() != Blocks.f_50016_;
    }
    
    @Override
    public void m_8056_() {
        this.breakingTime = 0;
        // Navigation aims at the block's corner coordinates, while reach in m_8037_ is measured
        // from the block's centre.
        boss.m_21573_().m_26519_(this.targetBlock.m_123341_(), this.targetBlock.m_123342_(), this.targetBlock.m_123343_(), 1.0);
        // Prepare utility tool before breaking
        if (this.targetBlock != null) {
            BlockState state = boss.m_9236_().m_8055_(this.targetBlock);
            boss.prepareUtilityForBlock(state);
        }
    }
    
    @Override
    public void m_8037_() {
        if (this.targetBlock == null) return;
        
        // Look at target block
        boss.m_21563_().m_24946_(this.targetBlock.m_123341_() + 0.5, 
                                 this.targetBlock.m_123342_() + 0.5, 
                                 this.targetBlock.m_123343_() + 0.5);
        
        // Check distance
        double distanceSqr = boss.m_20275_(this.targetBlock.m_123341_() + 0.5, 
                                        this.targetBlock.m_123342_() + 0.5, 
                                        this.targetBlock.m_123343_() + 0.5);
        
        if (distanceSqr < 9) { // Within 3 blocks
            this.breakingTime++;
            
            // Simulate block breaking animation
            if (this.breakingTime % 4 == 0) {
                boss.m_6674_(InteractionHand.MAIN_HAND);
            }
            
            if (this.breakingTime >= this.getMaxBreakingTime()) {
                // Get the block before breaking it
                BlockState state = boss.m_9236_().m_8055_(this.targetBlock);
                Block block = state.m_60734_();
                
                // Add building blocks to inventory before destroying
                if (isBuildingBlock(block)) {
                    ItemStack blockStack = new ItemStack(block.m_5456_());
                    if (!blockStack.m_41619_()) {
                        boss.addBuildingBlock(blockStack);
                    }
                }
                
                // Break the block, dropping its items
                boss.m_9236_().m_46953_(this.targetBlock, true, this.boss);
                
                // Send taunt message
                String[] messages = {
                    "§cOops! My bad! :P",
                    "§cDidn't need that, right?",
                    "§cI'm helping! I think...",
                    "§cWhoopsie daisy!",
                    "§cThis was in my way!",
                    "§cBuilding materials are overrated!",
                    "§cJust making space for me!",
                    "§cYou can rebuild it... eventually!",
                    "§cConsider it a donation to my cause!",
                    "§cI prefer open spaces!",
                    "§cNature is my canvas!",
                    "§cLess is more, don't you think?",
                    "§cI'm just testing your resilience!",
                    "§cThink of it as modern art!",
                    "§cA little chaos keeps things interesting!",
                    "§cEmbrace the unexpected!",
                    "§cArt is subjective!",
                    "§cI'm an artist of destruction!",
                    "§cYour loss, my gain!",
                    "§cBuilding blocks are temporary, but my reign is eternal!",
                    "§cDestruction is the ultimate form of creation!"
                };
                // Every player within 15 blocks of the boss's bounding box gets a line, each
                // picked at random on its own.
                List<Player> nearbyPlayers = boss.m_9236_().m_45976_(Player.class, 
                    boss.m_20191_().m_82400_(15.0));
                for (Player player : nearbyPlayers) {
                    player.m_213846_(Component.m_237113_(
                        messages[boss.m_217043_().m_188503_(messages.length)]
                    ));
                }
                // Greed rises after every completed break, which raises griefChance on later rolls
                // up to its cap.
                boss.incrementGreed();
                
                // Release utility tool after breaking
                boss.releaseUtilityTool();
                
                // Clearing the target makes m_8045_ return false, so the goal ends at its next
                // check.
                this.targetBlock = null;
            }
        }
    }
    
    @Override
    public void m_8041_() {
        // Runs on every stop, including after a successful break, so releaseUtilityTool can be
        // called twice in a row.
        this.targetBlock = null;
        this.breakingTime = 0;
        
        // Release utility tool if grief failed
        boss.releaseUtilityTool();
    }
    
    /**
     * Find a random nearby block that may be griefed
     */
    private BlockPos findGriefTarget() {
        BlockPos bossPos = boss.m_20183_();
        
        // Anti-spam: Don't search if we just searched from very close position recently
        // This prevents the boss from spamming searches when stuck
        long currentTick = boss.m_9236_().m_46467_();
        if (lastSearchOrigin != null && 
            currentTick - lastSearchTick < 100 && // Last search was less than 5 seconds ago
            bossPos.m_123331_(lastSearchOrigin) < 64) { // And we haven't moved far (< 8 blocks)
            return null; // Skip search to prevent spam
        }
        
        // Recorded before sampling, so a search that finds nothing still starts the 100-tick
        // throttle.
        lastSearchOrigin = bossPos;
        lastSearchTick = currentTick;
        
        // Search in a small radius for random blocks to break
        for (int i = 0; i < 8; i++) {
            // Offsets are x and z in -8..7 and y in -4..3. Only 8 positions are sampled, so a
            // search can miss even when griefable blocks are nearby.
            int x = boss.m_217043_().m_188503_(16) - 8;
            int y = boss.m_217043_().m_188503_(8) - 4;
            int z = boss.m_217043_().m_188503_(16) - 8;
            
            BlockPos checkPos = bossPos.m_7918_(x, y, z);
            BlockState state = boss.m_9236_().m_8055_(checkPos);
            Block block = state.m_60734_();
            
            if (this.isGriefableBlock(block)) {
                return checkPos;
            }
        }
        
        return null;
    }
    
    /**
     * Check if a block may be griefed
     */
    private boolean isGriefableBlock(Block block) {
        // Never grief these protected blocks
        if (block == Blocks.f_50752_ || block == Blocks.f_50375_ ||
            block == Blocks.f_50272_ || block == Blocks.f_50448_ ||
            block == Blocks.f_50447_ || block == Blocks.f_50257_ ||
            block == Blocks.f_50258_ || block == Blocks.f_50446_) {
            return false;
        }
        // Only the blocks listed here qualify. The exclusion list above is checked first, so it
        // wins for any block that appears in both.
        return block == Blocks.f_50091_ || block == Blocks.f_50094_ ||
               block == Blocks.f_50087_ || block == Blocks.f_50705_ ||
               block == Blocks.f_50741_ || block == Blocks.f_50742_ ||
               block == Blocks.f_50743_ || block == Blocks.f_50744_ ||
               block == Blocks.f_50745_ || block == Blocks.f_220865_ ||
               block == Blocks.f_271304_ || block == Blocks.f_50652_ ||
               block == Blocks.f_50222_ || block == Blocks.f_50058_ ||
               block == Blocks.f_50081_ || block == Blocks.f_50155_ ||
               block == Blocks.f_50154_ || block == Blocks.f_50166_;
    }
    
    /**
     * Check if a block is a building block that can be collected
     */
    private boolean isBuildingBlock(Block block) {
        // Collect common building materials
        return block == Blocks.f_50652_ ||
               block == Blocks.f_50069_ ||
               block == Blocks.f_50222_ ||
               block.toString().toLowerCase().contains("planks");
    }
}

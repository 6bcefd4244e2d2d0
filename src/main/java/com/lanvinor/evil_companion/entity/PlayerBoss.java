/*
 * Defines a levelling mob that starts calm beside its assigned players and turns hostile once its
 * level passes UNHOSTILE_LEVEL_CAP, once it is angered, or whenever it is in the dimension
 * Level.f_46430_. The level lives in synced entity data, and setBossLevel drives attribute
 * scaling, gear refresh, escalation effects, sounds, the boss bar title and the name tag, while
 * save and load carry the level together with the name, counters and assigned players. Each server
 * tick the override m_8024_ updates the bar and then runs a fixed chain of helpers for targeting,
 * anger decay, hunger, crafting, death cooldowns, stuck recovery, idle actions, beds, hazards and
 * combat abilities. One list of stolen item stacks is shared by eating, tool claiming and
 * crafting, and BossSpawnManager is told about the boss on load, on entering the world, on
 * renaming, on removal and on death.
 */
package com.lanvinor.evil_companion.entity;

import com.lanvinor.evil_companion.EvilCompanionConfig;
import com.lanvinor.evil_companion.ai.PlayerBossAttackGoal;
import com.lanvinor.evil_companion.ai.PlayerBossBridgeGoal;
import com.lanvinor.evil_companion.ai.PlayerBossChopWoodGoal;
import com.lanvinor.evil_companion.ai.PlayerBossDefendDragonGoal;
import com.lanvinor.evil_companion.ai.PlayerBossDisarmGoal;
import com.lanvinor.evil_companion.ai.PlayerBossEscapeGoal;
import com.lanvinor.evil_companion.ai.PlayerBossGriefGoal;
import com.lanvinor.evil_companion.ai.PlayerBossInteractGoal;
import com.lanvinor.evil_companion.ai.PlayerBossLaunchGoal;
import com.lanvinor.evil_companion.ai.PlayerBossMineGoal;
import com.lanvinor.evil_companion.ai.PlayerBossPlayGoal;
import com.lanvinor.evil_companion.ai.PlayerBossRetaliationGoal;
import com.lanvinor.evil_companion.ai.PlayerBossShieldGoal;
import com.lanvinor.evil_companion.ai.PlayerBossStealGoal;
import com.lanvinor.evil_companion.ai.PlayerBossTeleportGoal;
import com.lanvinor.evil_companion.ai.PlayerBossTrapGoal;
import com.lanvinor.evil_companion.ai.PlayerBossWanderGoal;
import com.lanvinor.evil_companion.sound.ModSounds;
import com.lanvinor.evil_companion.world.BossLevelManager;
import com.lanvinor.evil_companion.world.BossSpawnManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.BossEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.ClimbOnTopOfPowderSnowGoal;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.OpenDoorGoal;
import net.minecraft.world.entity.ai.goal.PanicGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomSwimmingGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.pathfinder.PathFinder;
import net.minecraft.world.level.pathfinder.WalkNodeEvaluator;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Calm and hostile are not stored as a single flag: isHostile derives hostility each time from the
 * dimension, the synced level and the synced anger flag, so every goal or helper that asks gets
 * the current answer without any extra bookkeeping.
 */
public class PlayerBoss extends Monster {
    
    /**
     * Synced accessors, so the client sees the same level, anger, greed, hunger and name as the
     * server; each is registered with a default in m_8097_ and read back through the getters
     * below. DATA_HUNGER starts at 20 and setHunger keeps it within 0 to 20.
     */
    private static final EntityDataAccessor<Integer> DATA_BOSS_LEVEL = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> DATA_ANGRY = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> DATA_GREED_COUNTER = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Integer> DATA_HUNGER = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<String> DATA_BOSS_NAME = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135030_);

    /**
     * The texture paths travel as strings; an empty synced string is read on the client as no
     * custom texture, since the getters return null for it.
     */
    private static final EntityDataAccessor<String> DATA_CUSTOM_NORMAL_TEXTURE = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135030_);
    private static final EntityDataAccessor<String> DATA_CUSTOM_HOSTILE_TEXTURE = SynchedEntityData.m_135353_(PlayerBoss.class, EntityDataSerializers.f_135030_);

    /**
     * Fallback pool used by getBossNamePool whenever the config list is missing, empty, or holds
     * only blank names.
     */
    private static final String[] DEFAULT_BOSS_NAMES = {
        "Zyren", "Kaelix", "Vorn", "Drayen", "Raithe", "Kynar", "Thorne", "Azel", "Lunor", "Varin",
        "Noxen", "Zephyr", "Cynric", "Rynel", "Auron", "Vexen", "Solan", "Daryn", "Myric", "Xyra",
        "Kaen", "Velar", "Orin", "Taren", "Zarek", "Lyric", "Maven", "Cynra", "Thalor", "Erynd",
        "Riven", "Serik", "Vael", "Naren", "Corin", "Dravik", "Soren", "Tyren", "Zyric", "Kavor",
        "Rynor", "Talon", "Malric", "Varyn", "Cyren", "Dreyl", "Kaelor", "Orren"
    };

    /**
     * Builds the pool fresh on every call, so a changed config list applies to the next name that
     * is drawn. Null and blank entries are dropped and the rest trimmed: a list of "  Ash " and ""
     * yields just "Ash". If nothing survives the filter, the default array is returned instead.
     */
    private static String[] getBossNamePool() {
        var configNames = EvilCompanionConfig.BOSS_NAMES.get();
        if (configNames == null || configNames.isEmpty()) {
            return DEFAULT_BOSS_NAMES;
        }
        
        List<String> validNames = configNames.stream()
                .filter(name -> name != null && !name.trim().isEmpty())
                .map(String::trim)
                .collect(Collectors.toList());
        
        if (validNames.isEmpty()) {
            return DEFAULT_BOSS_NAMES;
        }
        
        return validNames.toArray(new String[0]);
    }

    /**
     * Ranges are in blocks and are compared as squares, so 64 becomes 4096 in sendBossMessage. The
     * ambient interval of 400 ticks is 20 seconds at 20 ticks per second.
     */
    private static final double TAUNT_RANGE = 64.0D;
    private static final double AMBIENT_TAUNT_RANGE = 72.0D;
    private static final long AMBIENT_TAUNT_INTERVAL_TICKS = 400L;
    
    /**
     * pickTaunt chooses among these four pools by level: 20 and up uses the legendary list, 10 and
     * up the high list, 5 and up the mid list, and anything lower this one.
     */
    private static final List<String> LOW_LEVEL_TAUNTS = List.of(
        "I'm just warming up!",
        "Hey! Don't run away, this is fun!",
        "Tag! You're it!",
        "Let's see what you've got!",
        "Easy mode engaged, but I won't stay this nice!",
        "Oh, did that tickle?",
        "You swing like a beginner!",
        "Careful, I might start taking you seriously!",
        "Heh, missed me again!",
        "A warm-up before the chaos begins!"
    );

    private static final List<String> MID_LEVEL_TAUNTS = List.of(
        "Feeling the pressure yet?",
        "My tricks keep getting sharper!",
        "Can't dodge forever!",
        "Hope you brought backup!",
        "Now this is getting interesting!",
        "Oh, you're still standing? Impressive!",
        "I've leveled up since last time.",
        "You look tired — want to surrender?",
        "Your patterns are predictable!",
        "Bet you didn't expect me to adapt this fast!"
    );

    private static final List<String> HIGH_LEVEL_TAUNTS = List.of(
        "Every strike powers me up!",
        "Combo engines engaged!",
        "You can hear the boss music, right?",
        "Witness true escalation!",
        "I've transcended your limits!",
        "You call that a critical hit?",
        "Your best move just gave me ideas.",
        "My data shows your defeat probability: 98%.",
        "The difference between us is evolution.",
        "Even your courage won't save you now!"
    );

    private static final List<String> LEGENDARY_TAUNTS = List.of(
        "Chaos level: MAXIMUM!",
        "I bend reality to my whim!",
        "Your fate is sealed in shadow!",
        "I am the final crescendo!",
        "This world trembles under my pulse!",
        "You've reached the endgame, player!",
        "Every echo of your fear empowers me!",
        "I am the storm that ends all storms!",
        "You thought you could defeat a legend?",
        "Welcome to your final respawn!"
    );

    /**
     * Lines sent only by maybeSendAmbientTaunt, with no target named, to assigned players near the
     * boss.
     */
    private static final List<String> AMBIENT_MUSINGS = List.of(
        "Where did everyone run off to?",
        "Maybe I'll build a throne after this...",
        "Is this power making the world shake, or is that just me?",
        "I should write these battle logs down somewhere.",
        "Sometimes I wonder… who's really controlling this fight?",
        "Do players ever dream of peace?",
        "Glitches make the best hideouts.",
        "If I win, does the game end?",
        "I miss when things were simple… before the upgrades.",
        "The silence before combat is the loudest thing I know."
    );

    /**
     * grantAdvancement always awards the root id before any other one; if an id is not known to
     * the server's advancement list, awardAdvancement leaves it out without error.
     */
    private static final ResourceLocation ADV_ROOT = ResourceLocation.fromNamespaceAndPath("evil_companion", "achievements/root");
    private static final ResourceLocation ADV_FIRST_TELEPORT = ResourceLocation.fromNamespaceAndPath("evil_companion", "achievements/first_teleport");
    private static final ResourceLocation ADV_MASTER_THIEF = ResourceLocation.fromNamespaceAndPath("evil_companion", "achievements/master_thief");
    private static final ResourceLocation ADV_GEAR_UPGRADE = ResourceLocation.fromNamespaceAndPath("evil_companion", "achievements/gear_upgrade");
    private static final ResourceLocation ADV_CHEST_RAIDER = ResourceLocation.fromNamespaceAndPath("evil_companion", "achievements/chest_raider");
    
    /**
     * Local copy of the synced name. Once bossNameLocked is true and the name is non-blank,
     * ensureBossName returns at once and never draws a new name.
     */
    private String bossName = null;
    private boolean bossNameLocked = false;
    
    /**
     * Server-side copies of the texture paths; on the client the getters read the synced values
     * instead of these fields.
     */
    @Nullable
    private String customNormalTexture = null;
    
    @Nullable
    private String customHostileTexture = null;
    
    /**
     * Counts player hits taken while calm; HITS_TO_ANGER compares against it, and it returns to
     * zero when the boss turns angry and again when it calms down.
     */
    private int hitsTaken = 0;
    
    /**
     * Both cooldowns are counted in ticks and only count down inside performSpecialAbilities, so
     * they stay paused while that method returns early, for example when there is no target. A
     * storm sets weatherChangeCooldown to 12000.
     */
    private int spawnMobsCooldown = 0;
    private int weatherChangeCooldown = 0;
    
    /**
     * Shared inventory: filled by addItemToInventory, read and shrunk by tryEatFood,
     * claimToolFromInventory and the crafting helpers. getStolenItems hands out this same list,
     * and the save method does not write it, so it is empty again after a reload.
     */
    private List<ItemStack> stolenItems = new ArrayList<>();
    
    /**
     * An empty list means the boss is bound to nobody; when it is not empty, damage, targeting,
     * messages and advancements are limited to these UUIDs.
     */
    private List<UUID> assignedPlayers = new ArrayList<>();
    
    /**
     * Maps a player UUID to the game time of the kill. The pause timestamp starts at
     * Long.MIN_VALUE / 2 so that gameTime minus it stays a large positive number without
     * overflowing, which keeps the all-players pause inactive until a real all-down event;
     * starting at Long.MIN_VALUE would wrap around to a negative difference.
     */
    private Map<UUID, Long> playerDeathCooldowns = new HashMap<>();
    private long lastAllPlayersDeathTime = Long.MIN_VALUE / 2;
    private boolean allPlayersDownAnnounced = false;

    /**
     * One timestamp per message type used by broadcastWithCooldown; MESSAGE_COOLDOWN_TICKS of 100
     * is five seconds between messages of the same type.
     */
    private long lastEscapeMessageTime = 0;
    private long lastTeleportMessageTime = 0;
    private long lastStealMessageTime = 0;
    private static final long MESSAGE_COOLDOWN_TICKS = 100L;

    /**
     * Running totals for chat stats and advancements; all four are written to and read from the
     * saved data, so they survive reloads.
     */
    private int teleportsPerformed = 0;
    private int itemsStolenCount = 0;
    private int gearUpgradesPerformed = 0;
    private int chestsLootedCount = 0;
    
    /**
     * Game-time stamps for the various rate limits. lastAngryGameTime is set on every setAngry
     * call on the server, and tickAngerCooldown measures the calm-down time from it.
     */
    private long lastTauntGameTime = 0L;
    private long lastAmbientTauntGameTime = 0L;
    private long lastAngryGameTime = 0L;
    private long lastUtilityCraftTick = 0L;
    private long lastHelpMessageGameTime = 0L;
    private long lastHostileAttractGameTime = 0L;

    /**
     * Timestamps for the hunger decay, food check and passive regeneration intervals, all compared
     * against level game time.
     */
    private long lastFoodCheckTime = 0L;
    private long lastPassiveRegenTime = 0L;
    private long lastHungerDecayTime = 0L;

    /**
     * Earliest game time for the next animal hunt; huntNearbyAnimals moves it 200 ticks ahead
     * every time it searches.
     */
    private long nextFoodHuntTime = 0L;

    /**
     * While usingUtilityTool is true, the cached stacks hold what both hands carried before a tool
     * was equipped, and releaseUtilityTool puts them back. The three utility tools themselves are
     * not saved.
     */
    private boolean usingUtilityTool = false;
    private ItemStack cachedCombatMainHand = ItemStack.f_41583_;
    private ItemStack cachedCombatOffHand = ItemStack.f_41583_;
    private ItemStack utilityAxe = ItemStack.f_41583_;
    private ItemStack utilityPickaxe = ItemStack.f_41583_;
    private ItemStack utilityShovel = ItemStack.f_41583_;

    /**
     * Stock used by the bridge and building behaviours; addBuildingBlock refuses new blocks once
     * the total item count reaches MAX_BUILDING_BLOCKS.
     */
    private List<ItemStack> buildingBlocks = new ArrayList<>();
    private static final int MAX_BUILDING_BLOCKS = 64;

    /**
     * One cooldown shared by all attack abilities through canUseAttackAbility and
     * markAttackAbilityUsed: 20 ticks, so one ability per second at most.
     */
    private long lastAttackAbilityTime = 0L;
    private static final long ATTACK_ABILITY_GLOBAL_COOLDOWN = 20L;

    /**
     * Position from the previous tick and the count of ticks spent barely moving, both used by
     * detectAndFixStuckState.
     */
    private Vec3 lastTickPosition = Vec3.f_82478_;
    private int stuckTicks = 0;
    
    /**
     * Ticks left before performIdleActions may try another idle action.
     */
    private int idleActionCooldown = 0;

    /**
     * Kept as fields so that unstuck and requestEscapeFromTerrain can poke these goals directly;
     * both stay null until m_8099_ has registered the goals.
     */
    private PlayerBossWanderGoal wanderGoal;
    private PlayerBossEscapeGoal escapeGoal;
    
    /**
     * Created hidden in the constructor and on removal; the server tick shows it only when the
     * level is above 1 or the boss is angry.
     */
    private final ServerBossEvent bossEvent = new ServerBossEvent(
        Component.m_237113_("Evil Companion"),
        BossEvent.BossBarColor.RED,
        BossEvent.BossBarOverlay.PROGRESS
    );

    /**
     * The name is drawn during construction, so the custom name and the boss bar carry it from the
     * first tick onward.
     */
    public PlayerBoss(EntityType<? extends Monster> pEntityType, Level pLevel) {
        super(pEntityType, pLevel);
        this.m_21530_();
        this.bossEvent.m_8321_(false);
        ensureBossName();
        this.m_6593_(Component.m_237113_(bossName));
        this.m_20340_(true);
        this.m_21553_(true);
        this.m_274367_(1.0F);
    }
    
    /**
     * Replaces the default navigation with a ground navigation whose path finder is built over a
     * fresh WalkNodeEvaluator with both of its flags set true.
     */
    @Override
    protected PathNavigation m_6037_(@Nonnull Level pLevel) {
        // m_7632_ answers true with no condition, and m_6342_ accepts a position when either its
        // block state fails the m_60795_ test or its fluid state fails the m_76178_ test.
        return new GroundPathNavigation(this, pLevel) {
            @Override
            protected PathFinder m_5532_(int pMaxVisitedNodes) {
                this.f_26508_ = new WalkNodeEvaluator();
                this.f_26508_.m_77351_(true);
                this.f_26508_.m_77355_(true);
                return new PathFinder(this.f_26508_, pMaxVisitedNodes);
            }
            
            @Override
            protected boolean m_7632_() {
                return true;
            }
            
            @Override
            public boolean m_6342_(@Nonnull BlockPos pPos) {
                var state = this.f_26495_.m_8055_(pPos);
                return !state.m_60795_() || !this.f_26495_.m_6425_(pPos).m_76178_();
            }
        };
    }
    
    /**
     * True from level 10 on; handleDangerousEnvironment skips its upward push out of m_5842_ while
     * this holds.
     */
    @Override
    public boolean m_6040_() {
        return this.getBossLevel() >= 10;
    }
    
    /**
     * True only below level 15.
     */
    @Override
    public boolean m_6063_() {
        return this.getBossLevel() < 15;
    }
    
    /**
     * Returns 0.9 from level 5 on and 0.8 below it.
     */
    @Override
    protected float m_6108_() {
        return this.getBossLevel() >= 5 ? 0.9f : 0.8f;
    }
    
    /**
     * Always answers true, whatever the state of the boss.
     */
    @Override
    public boolean m_21531_() {
        return true;
    }
    
    /**
     * Custom movement only when both m_21515_ and m_20069_ hold. Each tick it accelerates 0.08
     * along the input, moves, and damps velocity to 92 percent. A target more than one block
     * higher adds 0.03 upward each tick. With no target, a downward speed is halved after damping,
     * for example -0.2 becomes -0.184 and then -0.092, so the boss sinks slowly. Every other case
     * uses the parent movement.
     */
    @Override
    public void m_7023_(@Nonnull Vec3 pTravelVector) {
        if (this.m_21515_() && this.m_20069_()) {
            this.m_19920_(0.08F, pTravelVector);
            this.m_6478_(MoverType.SELF, this.m_20184_());
            this.m_20256_(this.m_20184_().m_82490_(0.92D));
            
            LivingEntity target = this.m_5448_();
            if (target != null && target.m_20186_() > this.m_20186_() + 1.0) {
                this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.03D, 0.0D));
            }
            
            if (this.m_21573_().m_26571_() && target == null) {
                this.m_146922_(this.m_146908_());
            }
            
            if (this.m_20184_().f_82480_ < 0.0D && this.m_5448_() == null) {
                this.m_20256_(this.m_20184_().m_82542_(1.0D, 0.5D, 1.0D));
            }
        } else {
            super.m_7023_(pTravelVector);
        }
    }

    /**
     * Levels of zero or below are skipped, so formulas such as level / 10 add nothing at low
     * levels: at level 5 that gives 0 and no enchantment is applied.
     */
    private void enchantItem(ItemStack stack, Enchantment enchantment, int level) {
        if (level > 0) {
            stack.m_41663_(enchantment, level);
        }
    }
    
    /**
     * Lower numbers run first. Priority 0 handles swimming and floating, 1 the panic case and
     * doors, and 2 to 14 the custom behaviours, from escaping down to play. Several goals share a
     * priority and compete for it.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new RandomSwimmingGoal(this, 1.2D, 40));
        this.f_21345_.m_25352_(0, new ClimbOnTopOfPowderSnowGoal(this, this.m_9236_()));
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        
        // Panic fires only while m_6060_ or m_20077_ holds, not on damage as the base goal would.
        this.f_21345_.m_25352_(1, new PanicGoal(this, 1.5D) {
            @Override
            public boolean m_8036_() {
                return PlayerBoss.this.m_6060_() || PlayerBoss.this.m_20077_();
            }
        });
        
        this.f_21345_.m_25352_(1, new OpenDoorGoal(this, true));
        this.f_21345_.m_25352_(1, new PlayerBossInteractGoal(this));
        this.escapeGoal = new PlayerBossEscapeGoal(this);
        this.f_21345_.m_25352_(2, this.escapeGoal);
        this.f_21345_.m_25352_(2, new PlayerBossBridgeGoal(this));
        this.f_21345_.m_25352_(3, new PlayerBossShieldGoal(this));
        this.f_21345_.m_25352_(4, new PlayerBossTrapGoal(this));
        this.f_21345_.m_25352_(5, new PlayerBossDisarmGoal(this));
        this.f_21345_.m_25352_(6, new PlayerBossLaunchGoal(this));
        this.f_21345_.m_25352_(7, new PlayerBossAttackGoal(this, 1.2D));
        this.f_21345_.m_25352_(8, new PlayerBossDefendDragonGoal(this));
        this.f_21345_.m_25352_(9, new PlayerBossChopWoodGoal(this));
        this.f_21345_.m_25352_(10, new PlayerBossStealGoal(this));
        this.f_21345_.m_25352_(11, new PlayerBossMineGoal(this));
        this.f_21345_.m_25352_(12, new PlayerBossTeleportGoal(this));
        this.f_21345_.m_25352_(13, new PlayerBossGriefGoal(this));
        this.f_21345_.m_25352_(14, new PlayerBossPlayGoal(this, 1.0D));
        this.wanderGoal = new PlayerBossWanderGoal(this, EvilCompanionConfig.STROLL_SPEED_MODIFIER.get());
        this.f_21345_.m_25352_(15, this.wanderGoal);
        this.f_21345_.m_25352_(16, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.f_21345_.m_25352_(17, new RandomLookAroundGoal(this));
        
        // Target selection: retaliation first; players only while hostile and allowed by
        // shouldTargetPlayer; golems only while hostile; other monsters only while calm, excluding
        // other bosses of this class. The predicates run at selection time, so a change of phase
        // takes effect at the next scan.
        this.f_21346_.m_25352_(1, new PlayerBossRetaliationGoal(this));
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false, 
                entity -> this.isHostile() && this.shouldTargetPlayer((Player) entity)));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, 10, true, false, 
                entity -> this.isHostile()));
        this.f_21346_.m_25352_(4, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false, 
                entity -> !this.isHostile() && !(entity instanceof PlayerBoss)));
    }
    
    /**
     * In Level.f_46430_ the boss is always hostile. Elsewhere it is hostile above the configured
     * cap or while angry: with a cap of 5, level 5 is calm unless angry and level 6 is hostile.
     */
    public boolean isHostile() {
        if (this.m_9236_().m_46472_() == Level.f_46430_) {
            return true;
        }
        return this.getBossLevel() > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get() || this.isAngry();
    }

    /**
     * Called while registering attributes, which can happen before the config is loaded; each
     * config read goes through safeConfigValue so that the spec default is used in that case. The
     * attribute f_22277_ gets a fixed 35.0.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.m_33035_()
                .m_22268_(Attributes.f_22276_, safeConfigValue(() -> EvilCompanionConfig.BASE_HEALTH.get(), EvilCompanionConfig.BASE_HEALTH.getDefault()))
                .m_22268_(Attributes.f_22279_, safeConfigValue(() -> EvilCompanionConfig.MOVEMENT_SPEED.get(), EvilCompanionConfig.MOVEMENT_SPEED.getDefault()))
                .m_22268_(Attributes.f_22281_, safeConfigValue(() -> EvilCompanionConfig.BASE_DAMAGE.get(), EvilCompanionConfig.BASE_DAMAGE.getDefault()))
                .m_22268_(Attributes.f_22277_, 35.0D)
                .m_22268_(Attributes.f_22284_, safeConfigValue(() -> EvilCompanionConfig.BASE_ARMOR.get(), EvilCompanionConfig.BASE_ARMOR.getDefault()));
    }
    
    // Config values may not be loaded yet; fall back to the spec default.
    private static <T> T safeConfigValue(Supplier<T> supplier, T fallback) {
        try {
            return supplier.get();
        } catch (IllegalStateException ex) {
            return fallback;
        }
    }

    /**
     * Registers the defaults: level 1, not angry, greed 0, hunger 20, and empty strings for the
     * name and both textures; ensureBossName treats the empty name as unset.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(DATA_BOSS_LEVEL, 1);
        this.f_19804_.m_135372_(DATA_ANGRY, false);
        this.f_19804_.m_135372_(DATA_GREED_COUNTER, 0);
        this.f_19804_.m_135372_(DATA_BOSS_NAME, "");
        this.f_19804_.m_135372_(DATA_HUNGER, 20);
        this.f_19804_.m_135372_(DATA_CUSTOM_NORMAL_TEXTURE, "");
        this.f_19804_.m_135372_(DATA_CUSTOM_HOSTILE_TEXTURE, "");
    }
    
    /**
     * Runs whenever a synced value changes, on either side, and copies the new name and texture
     * strings into the plain fields so that code reading the fields stays current.
     */
    @Override
    public void m_7350_(@Nonnull EntityDataAccessor<?> key) {
        super.m_7350_(key);
        
        if (DATA_BOSS_NAME.equals(key)) {
            String syncedName = this.f_19804_.m_135370_(DATA_BOSS_NAME);
            if (syncedName != null) {
                this.bossName = syncedName;
            }
        }
        
        if (DATA_CUSTOM_NORMAL_TEXTURE.equals(key)) {
            this.customNormalTexture = this.f_19804_.m_135370_(DATA_CUSTOM_NORMAL_TEXTURE);
        }
        
        if (DATA_CUSTOM_HOSTILE_TEXTURE.equals(key)) {
            this.customHostileTexture = this.f_19804_.m_135370_(DATA_CUSTOM_HOSTILE_TEXTURE);
        }
    }

    /**
     * Initial spawn: the name is fixed first, then on a server the world level from
     * BossLevelManager is applied with keepHealthRatio false, so health fills to the new maximum.
     * Gear is always populated here even when setBossLevel crossed no threshold. Any other
     * accessor gets level-1 gear and keeps the default synced level.
     */
    @Override
    @Nullable
    public SpawnGroupData m_6518_(@Nonnull ServerLevelAccessor pLevel, @Nonnull DifficultyInstance pDifficulty,
                                        @Nonnull MobSpawnType pReason, @Nullable SpawnGroupData pSpawnData, 
                                        @Nullable CompoundTag pDataTag) {
        
        ensureBossName();
        updateBossBarName();
        
        if (pLevel instanceof ServerLevel serverLevel) {
            BossLevelManager manager = BossLevelManager.get(serverLevel);
            int bossLevel = manager.getLevel();

            this.setBossLevel(bossLevel, false);
            populateEquipmentByLevel(pLevel, pDifficulty, bossLevel);

            // The spawn sound plays at the boss position for everyone nearby, since no player is
            // excluded.
            serverLevel.m_5594_(null, this.m_20183_(), ModSounds.BOSS_SPAWN.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
        } else {
            populateEquipmentByLevel(pLevel, pDifficulty, 1);
        }

        return super.m_6518_(pLevel, pDifficulty, pReason, pSpawnData, pDataTag);
    }

    /**
     * Lets the parent fill equipment first and then overwrites all six slots. The weapon has three
     * tiers chosen by config levels: NETHERITE_WEAPON_LEVEL and above, then DIAMOND_ARMOR_LEVEL
     * and above, then the base item. maybeRefreshEquipment relies on the same thresholds.
     */
    protected void populateEquipmentByLevel(ServerLevelAccessor pLevel, DifficultyInstance pDifficulty, int level) {
        super.m_213945_(this.m_217043_(), pDifficulty);

        ItemStack weapon;
        if (level >= EvilCompanionConfig.NETHERITE_WEAPON_LEVEL.get()) {
            weapon = new ItemStack(Items.f_42393_);
        } else if (level >= EvilCompanionConfig.DIAMOND_ARMOR_LEVEL.get()) {
            weapon = new ItemStack(Items.f_42388_);
        } else {
            weapon = new ItemStack(Items.f_42383_);
        }

        // The first min allows up to 10 but the second min caps the applied level at 5; at level
        // 12, 5 + 2 is 7, which then becomes 5.
        int sharpnessLevel = Math.min(5 + level / 5, 10);
        this.enchantItem(weapon, Enchantments.f_44977_, Math.min(sharpnessLevel, 5));
        
        // Level 15 adds two enchantments at level 2 and level 25 adds two more at level 3; since
        // each block checks its own threshold, both apply from 25.
        if (level >= 15) {
            this.enchantItem(weapon, Enchantments.f_44981_, 2);
            this.enchantItem(weapon, Enchantments.f_44980_, 2);
        }

        if (level >= 25) {
            this.enchantItem(weapon, Enchantments.f_44983_, 3);
            this.enchantItem(weapon, Enchantments.f_44982_, 3);
        }
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);

        // The shield in the off hand gets its single enchantment from level 20.
        ItemStack shield = new ItemStack(Items.f_42740_);
        if (level >= 20) {
            this.enchantItem(shield, Enchantments.f_44986_, 3);
        }
        this.m_8061_(EquipmentSlot.OFFHAND, shield);

        ItemStack helmet, chestplate, leggings, boots;
        
        // Armor uses the same three-tier scheme as the weapon, with NETHERITE_ARMOR_LEVEL as the
        // top threshold and DIAMOND_ARMOR_LEVEL as the middle one.
        if (level >= EvilCompanionConfig.NETHERITE_ARMOR_LEVEL.get()) {
            helmet = new ItemStack(Items.f_42480_);
            chestplate = new ItemStack(Items.f_42481_);
            leggings = new ItemStack(Items.f_42482_);
            boots = new ItemStack(Items.f_42483_);
        } else if (level >= EvilCompanionConfig.DIAMOND_ARMOR_LEVEL.get()) {
            helmet = new ItemStack(Items.f_42472_);
            chestplate = new ItemStack(Items.f_42473_);
            leggings = new ItemStack(Items.f_42474_);
            boots = new ItemStack(Items.f_42475_);
        } else {
            helmet = new ItemStack(Items.f_42468_);
            chestplate = new ItemStack(Items.f_42469_);
            leggings = new ItemStack(Items.f_42470_);
            boots = new ItemStack(Items.f_42471_);
        }

        // One protection level for all four pieces: level 1 gives 1, level 6 gives 3, and level 9
        // or higher reaches the cap of 4.
        int protLevel = Math.min(4, 1 + level / 3);
        this.enchantItem(helmet, Enchantments.f_44965_, protLevel);
        this.enchantItem(chestplate, Enchantments.f_44965_, protLevel);
        this.enchantItem(leggings, Enchantments.f_44965_, protLevel);
        this.enchantItem(boots, Enchantments.f_44965_, protLevel);

        // min(3, level / 10) adds nothing below level 10 and gives 2 at level 25; the second
        // helmet enchantment is always at level 1.
        this.enchantItem(helmet, Enchantments.f_44970_, Math.min(3, level / 10));
        this.enchantItem(helmet, Enchantments.f_44971_, 1);

        // Boots: at level 12 the first enchantment is min(4, 1 + 2) = 3 and the second is min(3,
        // 12 / 8) = 1.
        this.enchantItem(boots, Enchantments.f_44967_, Math.min(4, 1 + level / 5));
        this.enchantItem(boots, Enchantments.f_44973_, Math.min(3, level / 8));

        // From level 10 the chestplate gets min(3, 1 + level / 10): 2 at level 10 and 3 from level
        // 20.
        if (level >= 10) {
            this.enchantItem(chestplate, Enchantments.f_44972_, Math.min(3, 1 + level / 10));
        }

        // From level 20 every armor piece also receives the same enchantment as the shield, at
        // level 3.
        if (level >= 20) {
            this.enchantItem(helmet, Enchantments.f_44986_, 3);
            this.enchantItem(chestplate, Enchantments.f_44986_, 3);
            this.enchantItem(leggings, Enchantments.f_44986_, 3);
            this.enchantItem(boots, Enchantments.f_44986_, 3);
        }

        this.m_8061_(EquipmentSlot.HEAD, helmet);
        this.m_8061_(EquipmentSlot.CHEST, chestplate);
        this.m_8061_(EquipmentSlot.LEGS, leggings);
        this.m_8061_(EquipmentSlot.FEET, boots);
    }

    /**
     * True only when a change moves from below the threshold to at or above it: 4 to 6 crosses 5,
     * but 5 to 6 does not.
     */
    private boolean crossedThreshold(int previousLevel, int newLevel, int threshold) {
        return previousLevel < threshold && newLevel >= threshold;
    }

    /**
     * Re-equips only on a rise, only on the server, and only when a tier threshold is crossed or
     * level / 5 or level / 10 grows. Going from 7 to 9 keeps 7 / 5 = 9 / 5 = 1 and does nothing,
     * while 9 to 10 refreshes. A refresh replaces every slot with freshly built gear.
     */
    private void maybeRefreshEquipment(int previousLevel, int newLevel) {
        if (newLevel <= previousLevel) {
            return;
        }
        
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        boolean upgradedArmorTier = this.crossedThreshold(previousLevel, newLevel, EvilCompanionConfig.DIAMOND_ARMOR_LEVEL.get())
                || this.crossedThreshold(previousLevel, newLevel, EvilCompanionConfig.NETHERITE_ARMOR_LEVEL.get());
        boolean upgradedWeaponTier = this.crossedThreshold(previousLevel, newLevel, EvilCompanionConfig.NETHERITE_WEAPON_LEVEL.get())
                || this.crossedThreshold(previousLevel, newLevel, EvilCompanionConfig.DIAMOND_ARMOR_LEVEL.get());
        boolean enchantmentStepReached = newLevel / 5 > previousLevel / 5 || newLevel / 10 > previousLevel / 10;
        
        if (!(upgradedArmorTier || upgradedWeaponTier || enchantmentStepReached)) {
            return;
        }
        
        DifficultyInstance difficulty = serverLevel.m_6436_(this.m_20183_());
        this.populateEquipmentByLevel(serverLevel, difficulty, newLevel);
    }

    @Override
    protected SoundEvent m_7975_(@Nonnull DamageSource pDamageSource) {
        return SoundEvents.f_12323_;
    }

    /**
     * Checks run in order: a hit from an EnderDragon in Level.f_46430_ is ignored; a player who is
     * not assigned to a bound boss is told so and deals nothing; a player who is both under truce
     * and one the boss is immune to deals nothing. Only after these does the parent handler apply
     * damage.
     */
    @Override
    public boolean m_6469_(@Nonnull DamageSource pSource, float pAmount) {
        if (this.m_9236_().m_46472_() == Level.f_46430_ && pSource.m_7639_() instanceof EnderDragon) {
            return false;
        }
        
        Entity attacker = pSource.m_7639_();
        if (attacker instanceof Player player) {
            if (!this.assignedPlayers.isEmpty() && !isAssignedToPlayer(player.m_20148_())) {
                if (!this.m_9236_().m_5776_() && player instanceof ServerPlayer serverPlayer) {
                    serverPlayer.m_213846_(Component.m_237113_(String.format("§e%s refuses to fight you. It is bound to another champion.", getBossName()))
                        .m_130940_(ChatFormatting.YELLOW));
                }
                return false;
            }
        }

        if (!this.m_9236_().m_5776_() && attacker instanceof ServerPlayer serverPlayer && this.m_9236_() instanceof ServerLevel serverLevel) {
            BossSpawnManager manager = BossSpawnManager.getInstance();
            if (manager.isPlayerUnderTruce(serverPlayer.m_20148_(), serverLevel.m_46467_()) && manager.isBossImmuneToPlayer(serverPlayer.m_20148_(), serverLevel.m_46467_())) {
                serverPlayer.m_213846_(Component.m_237113_(String.format("§b%s shrugs off your blow while the truce holds.", getBossName()))
                    .m_130940_(ChatFormatting.AQUA));
                return false;
            }
        }
        
        // Follow-up runs only if damage landed and only on the server. The defeat message goes to
        // the attacking player once health is at zero or below.
        boolean wasHurt = super.m_6469_(pSource, pAmount);
        if (wasHurt && !this.m_9236_().m_5776_()) {
            if (pSource.m_7639_() instanceof Player player) {
                if (this.m_21223_() <= 0) {
                    player.m_213846_(Component.m_237113_(String.format("§a%s defeated! (Level %d)", getBossName(), this.getBossLevel())));
                }
            }
            
            int unhostileLevelCap = EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();

            // Anger and help requests apply only in the calm phase by level. A HITS_TO_ANGER of 0
            // or less angers on the first hit; with 3, the third player hit turns the boss hostile
            // and resets the counter. Hits landed while already angry are not counted.
            if (this.getBossLevel() <= unhostileLevelCap) {
                if (attacker instanceof Player playerAttacker && !this.isAngry()) {
                    this.incrementHitsTaken();
                    int hitsToAnger = EvilCompanionConfig.HITS_TO_ANGER.get();
                    boolean thresholdReached = hitsToAnger <= 0 || this.getHitsTaken() >= hitsToAnger;
                    if (thresholdReached) {
                        this.resetHitsTaken();
                        this.setAngry(true);
                        String message = String.format("§c%s is now HOSTILE!", getBossName());
                        playerAttacker.m_213846_(Component.m_237113_(message)
                                .m_130940_(ChatFormatting.RED));

                        if (this.m_9236_() instanceof ServerLevel serverLevel) {
                            serverLevel.m_5594_(null, this.m_20183_(), ModSounds.BOSS_ANGRY.get(), SoundSource.HOSTILE, 2.0F, 0.8F);
                        }
                    }
                }

                // Monster attackers, by mob category or by class, trigger a help request to the
                // assigned players, which requestHelpFromPlayers rate-limits.
                if (attacker instanceof LivingEntity living) {
                    MobCategory category = attacker.m_6095_().m_20674_();
                    if (category == MobCategory.MONSTER || attacker instanceof Monster) {
                        this.requestHelpFromPlayers(living);
                    }
                }
            }
        }
        return wasHurt;
    }
    
    /**
     * An attack on a player under truce clears the target and lands nothing. After a successful
     * hit, a player who fails m_6084_ or whose health is at zero or below is handed to
     * onPlayerKilled, which starts that player's death cooldown.
     */
    @Override
    public boolean m_7327_(@Nonnull Entity pEntity) {
        if (pEntity instanceof ServerPlayer targetPlayer && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (BossSpawnManager.getInstance().isPlayerUnderTruce(targetPlayer.m_20148_(), serverLevel.m_46467_())) {
                this.m_6710_(null);
                return false;
            }
        }

        boolean success = super.m_7327_(pEntity);

        if (success && pEntity instanceof ServerPlayer player) {
            if (!player.m_6084_() || player.m_21223_() <= 0.0f) {
                this.onPlayerKilled(player);
            }
        }

        return success;
    }

    @Override
    protected SoundEvent m_5592_() {
        return SoundEvents.f_12322_;
    }
    
    @Override
    protected SoundEvent m_7515_() {
        return null;
    }

    /**
     * Writes the level, counters and flags, the name only when it is non-blank, and the textures
     * only when set. Assigned players are stored as one compound per UUID and building blocks as
     * stacks, skipping empty ones. Stolen items, utility tools, timestamps and death cooldowns are
     * not written.
     */
    @Override
    public void m_7380_(@Nonnull CompoundTag pCompound) {
        super.m_7380_(pCompound);
        pCompound.m_128405_("BossLevel", this.getBossLevel());
        pCompound.m_128379_("IsAngry", this.isAngry());
        pCompound.m_128405_("HitsTaken", this.hitsTaken);
        pCompound.m_128405_("SpawnMobsCooldown", this.spawnMobsCooldown);
        pCompound.m_128405_("GreedCounter", this.getGreedCounter());
        pCompound.m_128405_("WeatherCooldown", this.weatherChangeCooldown);
        pCompound.m_128405_("TeleportsPerformed", this.teleportsPerformed);
        pCompound.m_128405_("ItemsStolenCount", this.itemsStolenCount);
        pCompound.m_128405_("Hunger", this.getHunger());
        pCompound.m_128405_("GearUpgradesPerformed", this.gearUpgradesPerformed);
        pCompound.m_128405_("ChestsLootedCount", this.chestsLootedCount);
        
        String persistedName = this.getBossName();
        if (persistedName != null && !persistedName.isBlank()) {
            pCompound.m_128359_("BossName", persistedName);
        }
        pCompound.m_128379_("BossNameLocked", this.bossNameLocked);
        
        if (this.customNormalTexture != null && !this.customNormalTexture.isBlank()) {
            pCompound.m_128359_("CustomNormalTexture", this.customNormalTexture);
        }
        if (this.customHostileTexture != null && !this.customHostileTexture.isBlank()) {
            pCompound.m_128359_("CustomHostileTexture", this.customHostileTexture);
        }
        
        ListTag playerList = new ListTag();
        for (UUID uuid : this.assignedPlayers) {
            CompoundTag playerTag = new CompoundTag();
            playerTag.m_128362_("UUID", uuid);
            playerList.add(playerTag);
        }
        pCompound.m_128365_("AssignedPlayers", playerList);

        ListTag buildingBlockList = new ListTag();
        for (ItemStack stack : this.buildingBlocks) {
            if (!stack.m_41619_()) {
                CompoundTag stackTag = new CompoundTag();
                stack.m_41739_(stackTag);
                buildingBlockList.add(stackTag);
            }
        }
        pCompound.m_128365_("BuildingBlocks", buildingBlockList);
        // While a utility tool is held, the combat items it replaced are saved, to be restored later.
        if (this.usingUtilityTool) {
            pCompound.m_128365_("CachedCombatMainHand", this.cachedCombatMainHand.m_41739_(new CompoundTag()));
            pCompound.m_128365_("CachedCombatOffHand", this.cachedCombatOffHand.m_41739_(new CompoundTag()));
        }
    }

    /**
     * Reads each key only if it is present, so older data keeps the defaults for anything missing.
     */
    @Override
    public void m_7378_(@Nonnull CompoundTag pCompound) {
        super.m_7378_(pCompound);
        
        if (pCompound.m_128441_("BossLevel")) {
            // Passing true keeps the health already loaded by the superclass as a fraction of the
            // recomputed maximum, instead of refilling it. This only works because super runs
            // first. The level is synced first, so loading is no level change that regenerates the
            // loaded gear.
            this.f_19804_.m_135381_(DATA_BOSS_LEVEL, pCompound.m_128451_("BossLevel"));
            this.setBossLevel(pCompound.m_128451_("BossLevel"), true);
        }
        if (pCompound.m_128441_("IsAngry")) {
            this.setAngry(pCompound.m_128471_("IsAngry"));
        }
        if (pCompound.m_128441_("HitsTaken")) {
            this.hitsTaken = pCompound.m_128451_("HitsTaken");
        }
        if (pCompound.m_128441_("SpawnMobsCooldown")) {
            // A saved minion cooldown shorter than the configured minimum is raised to it: with a
            // minimum of 10 seconds, 200 ticks, a saved 50 becomes 200, while a saved 0 stays 0
            // and allows an immediate spawn.
            this.spawnMobsCooldown = pCompound.m_128451_("SpawnMobsCooldown");

            int minTicks = Math.max(1, EvilCompanionConfig.MINION_SPAWN_COOLDOWN_MIN.get()) * 20;
            if (this.spawnMobsCooldown > 0 && this.spawnMobsCooldown < minTicks) {
                this.spawnMobsCooldown = minTicks;
            }
        }
        if (pCompound.m_128441_("GreedCounter")) {
            this.f_19804_.m_135381_(DATA_GREED_COUNTER, pCompound.m_128451_("GreedCounter"));
        }
        if (pCompound.m_128441_("WeatherCooldown")) {
            this.weatherChangeCooldown = pCompound.m_128451_("WeatherCooldown");
        }
        if (pCompound.m_128441_("TeleportsPerformed")) {
            this.teleportsPerformed = pCompound.m_128451_("TeleportsPerformed");
        }
        if (pCompound.m_128441_("ItemsStolenCount")) {
            this.itemsStolenCount = pCompound.m_128451_("ItemsStolenCount");
        }
        // Goes through setHunger, so out-of-range saved values are clamped to 0 to 20.
        if (pCompound.m_128441_("Hunger")) {
            this.setHunger(pCompound.m_128451_("Hunger"));
        }
        if (pCompound.m_128441_("GearUpgradesPerformed")) {
            this.gearUpgradesPerformed = pCompound.m_128451_("GearUpgradesPerformed");
        }
        if (pCompound.m_128441_("ChestsLootedCount")) {
            this.chestsLootedCount = pCompound.m_128451_("ChestsLootedCount");
        }
        // A non-blank saved name locks it straight away; the separate BossNameLocked flag can only
        // change the lock when a usable name exists, so a blank name can never end up locked.
        if (pCompound.m_128441_("BossName")) {
            this.bossName = pCompound.m_128461_("BossName");
            if (this.bossName != null && !this.bossName.isBlank()) {
                this.f_19804_.m_135381_(DATA_BOSS_NAME, this.bossName);
                this.bossNameLocked = true;
            }
        }
        if (pCompound.m_128441_("BossNameLocked")) {
            boolean wasLocked = pCompound.m_128471_("BossNameLocked");
            if (this.bossName != null && !this.bossName.isBlank()) {
                this.bossNameLocked = wasLocked;
            }
        }
        
        // The field takes the saved string even when it is empty, but the synced value is only
        // written for non-empty strings, so an empty saved path leaves the synced value at its
        // default.
        if (pCompound.m_128441_("CustomNormalTexture")) {
            String normalTex = pCompound.m_128461_("CustomNormalTexture");
            this.customNormalTexture = normalTex;
            if (normalTex != null && !normalTex.isEmpty()) {
                this.f_19804_.m_135381_(DATA_CUSTOM_NORMAL_TEXTURE, normalTex);
            }
        }
        if (pCompound.m_128441_("CustomHostileTexture")) {
            String hostileTex = pCompound.m_128461_("CustomHostileTexture");
            this.customHostileTexture = hostileTex;
            if (hostileTex != null && !hostileTex.isEmpty()) {
                this.f_19804_.m_135381_(DATA_CUSTOM_HOSTILE_TEXTURE, hostileTex);
            }
        }

        // Both lists are cleared before reading, so loading replaces their contents instead of
        // appending to what is already there.
        this.assignedPlayers.clear();
        if (pCompound.m_128441_("AssignedPlayers")) {
            ListTag playerList = pCompound.m_128437_("AssignedPlayers", Tag.TAG_COMPOUND);
            for (int i = 0; i < playerList.size(); i++) {
                CompoundTag playerTag = playerList.m_128728_(i);
                this.assignedPlayers.add(playerTag.m_128342_("UUID"));
            }
        }

        this.buildingBlocks.clear();
        if (pCompound.m_128441_("BuildingBlocks")) {
            ListTag buildingBlockList = pCompound.m_128437_("BuildingBlocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < buildingBlockList.size(); i++) {
                CompoundTag stackTag = buildingBlockList.m_128728_(i);
                ItemStack stack = ItemStack.m_41712_(stackTag);
                if (!stack.m_41619_()) {
                    this.buildingBlocks.add(stack);
                }
            }
        }
        // The presence of the cached main-hand key means a utility tool was held at save time; the
        // cached stacks are restored and utility mode is switched back on, so releaseUtilityTool
        // can later return the combat items.
        if (pCompound.m_128441_("CachedCombatMainHand")) {
            this.cachedCombatMainHand = ItemStack.m_41712_(pCompound.m_128469_("CachedCombatMainHand"));
            this.cachedCombatOffHand = ItemStack.m_41712_(pCompound.m_128469_("CachedCombatOffHand"));
            this.usingUtilityTool = true;
        }

        this.ensureBossName();
        this.updateBossBarName();
        // The manager keeps names in memory only, so the saved name is handed back before the
        // boss registers; otherwise registering would rename it after a restart.
        if (this.m_9236_() != null && !this.m_9236_().m_5776_()) {
            BossSpawnManager.getInstance().rememberBossName(this);
        }
    }

    /**
     * Server-side registration happens on every addition to a world, which includes loading from
     * disk; load has already handed the saved name to the manager.
     */
    @Override
    public void onAddedToWorld() {
        super.onAddedToWorld();
        if (!this.m_9236_().m_5776_()) {
            BossSpawnManager.getInstance().registerBoss(this);
        }
    }
    
    /**
     * Server cleanup before the parent removal: the manager forgets this boss, the bar is reset
     * and hidden, and the stolen items, assigned players and death cooldowns are cleared.
     */
    @Override
    public void m_142687_(@Nonnull Entity.RemovalReason reason) {
        if (!this.m_9236_().m_5776_()) {
            BossSpawnManager.getInstance().unregisterBoss(this.m_20148_());
            this.bossEvent.m_7706_();
            this.bossEvent.m_8321_(false);
            this.stolenItems.clear();
            this.assignedPlayers.clear();
            this.playerDeathCooldowns.clear();
        }
        super.m_142687_(reason);
    }

    /**
     * On a server death the world-wide level goes up by one before the loot is dropped, so the
     * next boss spawns stronger. Respawns are keyed by spawn mode: PER_PLAYER with assigned
     * players registers one respawn per UUID, and PER_PLAYER with nobody assigned falls through to
     * the shared key.
     */
    @Override
    public void m_6667_(@Nonnull DamageSource pCause) {
        if (this.m_9236_() instanceof ServerLevel serverLevel && !this.m_9236_().f_46443_) {
            BossLevelManager.get(serverLevel).increaseLevel();
            this.dropCustomLoot(serverLevel);
            this.bossEvent.m_7706_();
            this.bossEvent.m_8321_(false);

            BossSpawnManager manager = BossSpawnManager.getInstance();
            manager.rememberBossName(this);
            int bossLevel = this.getBossLevel();
            List<UUID> assignedPlayers = this.getAssignedPlayers();
            String spawnMode = manager.getActiveSpawnMode();

            if ("PER_PLAYER".equals(spawnMode) && !assignedPlayers.isEmpty()) {
                for (UUID playerUUID : assignedPlayers) {
                    manager.registerBossRespawn(playerUUID, bossLevel);
                }
            } else if ("RATIO".equals(spawnMode)) {
                // Ratio mode records deaths under a fixed sentinel key.
                UUID ratioModeKey = new UUID(1L, 0L);
                manager.registerBossRespawn(ratioModeKey, bossLevel);
            } else {
                // All other modes share a single boss key.
                UUID sharedBossKey = new UUID(0L, 0L);
                manager.registerBossRespawn(sharedBossKey, bossLevel);
            }
        }

        super.m_6667_(pCause);
    }
    
    /**
     * The level is read before the config switch, and with custom loot disabled nothing below
     * runs, not even the experience value. Experience is 50 + 10·level + (int)(level^1.3 · 2): at
     * level 10, 10^1.3 ≈ 19.95, times 2 gives 39, so the total is 50 + 100 + 39 = 189.
     */
    private void dropCustomLoot(ServerLevel level) {
        int bossLevel = this.getBossLevel();

        if (!EvilCompanionConfig.ENABLE_CUSTOM_LOOT.get()) return;
        
        int expAmount = 50 + (bossLevel * 10) + (int)(Math.pow(bossLevel, 1.3) * 2);
        this.f_21364_ = expAmount;
        this.m_21226_();

        int maxDiamonds = EvilCompanionConfig.MAX_DIAMONDS_DROP.get();
        // Takes the smaller of level + level / 3 and MAX_DIAMONDS_DROP + level / 5: at level 12
        // with a maximum of 5, 16 against 7 gives 7 items.
        int diamondCount = Math.min(bossLevel + (bossLevel / 3), maxDiamonds + (bossLevel / 5));
        for (int i = 0; i < diamondCount; i++) {
            this.m_19998_(Items.f_42415_);
        }

        if (bossLevel >= 5) {
            // From level 5: level - 4 + level / 5, so level 5 gives 2 and level 10 gives 8.
            int emeraldCount = bossLevel - 4 + (bossLevel / 5);
            for (int i = 0; i < emeraldCount; i++) {
                this.m_19998_(Items.f_42616_);
            }
        }

        if (bossLevel >= 10) {
            // From level 10: (level - 9) / 2 + level / 10, so level 10 gives 0 + 1 = 1 and level
            // 15 gives 3 + 1 = 4.
            int netheriteCount = ((bossLevel - 9) / 2) + (bossLevel / 10);
            for (int i = 0; i < netheriteCount; i++) {
                this.m_19998_(Items.f_42419_);
            }
        }
        
        if (bossLevel >= 25) {
            // (level - 24) / 5 is 0 for levels 25 to 28, so this item first drops at level 29, one
            // of it.
            int netheriteIngotCount = (bossLevel - 24) / 5;
            for (int i = 0; i < netheriteIngotCount; i++) {
                this.m_19998_(Items.f_42418_);
            }
        }

        if (bossLevel >= EvilCompanionConfig.ENCHANTED_APPLE_LEVEL.get()) {
            // One plus one more per 15 levels: level 30 gives 3. The item after it uses one plus
            // one per 20 levels, so level 40 gives 3.
            int appleCount = 1 + (bossLevel / 15);
            for (int i = 0; i < appleCount; i++) {
                this.m_19998_(Items.f_42437_);
            }
        }

        if (bossLevel >= EvilCompanionConfig.NETHER_STAR_LEVEL.get()) {
            int starCount = 1 + (bossLevel / 20);
            for (int i = 0; i < starCount; i++) {
                this.m_19998_(Items.f_42686_);
            }
        }

        if (bossLevel >= EvilCompanionConfig.DRAGON_EGG_LEVEL.get()) {
            this.m_19998_(Items.f_42104_);
        }

        // Half of eligible deaths drop this item; the roll is skipped when the level is below its
        // threshold.
        if (bossLevel >= EvilCompanionConfig.ELYTRA_DROP_LEVEL.get() && this.f_19796_.m_188501_() < 0.5f) {
            this.m_19998_(Items.f_42741_);
        }

        // Up to 1 + level / 10 books, each gated by a roll of 0.5 + 0.01·level, and the loop stops
        // at the first failed roll. At level 20 that is up to three books at 0.7 each, so one book
        // has a 70 percent chance and all three about 34 percent.
        if (bossLevel >= EvilCompanionConfig.ENCHANTED_BOOK_LEVEL.get()) {
            int bookCount = 1 + (bossLevel / 10);
            float bookChance = 0.5f + (bossLevel * 0.01f);
            
            for (int i = 0; i < bookCount && this.f_19796_.m_188501_() < bookChance; i++) {
                this.m_19983_(createRandomEnchantedBook(bossLevel));
            }
        }

        if (bossLevel >= EvilCompanionConfig.TOTEM_DROP_LEVEL.get() && this.f_19796_.m_188501_() < 0.3f) {
            this.m_19998_(Items.f_42747_);
        }

        // Counts that can pass a stack are split by dropInStacks: at level 20 the first item drops
        // 10 + 1 + 2 = 13 and the second 20 + 5 + 4 = 29.
        this.dropInStacks(Items.f_42417_, (bossLevel / 2) + 1 + (bossLevel / 10));
        this.dropInStacks(Items.f_42416_, bossLevel + 5 + (bossLevel / 5));

        if (bossLevel >= EvilCompanionConfig.BEACON_DROP_LEVEL.get()) {
            this.m_19998_(Items.f_42065_);
        }
    }

    /**
     * Splits a count into stacks no larger than the item's maximum: 150 with a maximum of 64 drops
     * 64, 64 and 22. A count of zero or less drops nothing.
     */
    private void dropInStacks(Item item, int count) {
        int maxStack = new ItemStack(item).m_41741_();
        while (count > 0) {
            int amount = Math.min(count, maxStack);
            this.m_19983_(new ItemStack(item, amount));
            count -= amount;
        }
    }
    
    /**
     * Picks 1 enchantment, 2 from level 20 and 3 from level 50, out of every registered
     * enchantment for which m_6589_ is false. A repeated draw is skipped but still uses up an
     * iteration, so a book can hold fewer than the count.
     */
    private ItemStack createRandomEnchantedBook(int bossLevel) {
        ItemStack book = new ItemStack(Items.f_42690_);
        int enchantCount = 1;
        if (bossLevel >= 20) enchantCount = 2;
        if (bossLevel >= 50) enchantCount = 3;

        List<Enchantment> availableEnchants = BuiltInRegistries.f_256876_.m_123024_()
                .filter(ench -> !ench.m_6589_())
                .collect(Collectors.toList());
        
        if (availableEnchants.isEmpty()) return book;

        Set<Enchantment> addedEnchants = new HashSet<>();
        
        for (int i = 0; i < enchantCount && !availableEnchants.isEmpty(); i++) {
            Enchantment enchant = availableEnchants.get(this.f_19796_.m_188503_(availableEnchants.size()));

            if (addedEnchants.contains(enchant)) continue;

            int maxLevel = enchant.m_6586_();
            int enchantLevel;
            
            // Level tiers for a maximum of 5: level 50+ gives 5, 25+ gives 4, 10+ gives 2, and
            // below that 5 / 3 + 1 = 2. An enchantment with maximum 1 always gets 1.
            if (bossLevel >= 50) {
                enchantLevel = maxLevel;
            } else if (bossLevel >= 25) {
                enchantLevel = Math.max(1, maxLevel - 1);
            } else if (bossLevel >= 10) {
                enchantLevel = Math.max(1, maxLevel / 2);
            } else {
                enchantLevel = Math.max(1, maxLevel / 3 + 1);
            }
            
            book.m_41663_(enchant, enchantLevel);
            addedEnchants.add(enchant);
        }
        
        return book;
    }

    /**
     * Answers false while calm at level 2 or below, and false for any server player not in the
     * assigned list; with an empty list that means every server player gets false here.
     */
    @Override
    public boolean m_6935_(@Nonnull Player player) {
        if (!this.isAngry() && this.getBossLevel() <= 2) {
            return false;
        }
        
        if (player instanceof ServerPlayer serverPlayer && !this.isAssignedToPlayer(serverPlayer.m_20148_())) {
            return false;
        }

        return super.m_6935_(player);
    }

    /**
     * The bed position is read before the parent call and afterwards the bed's f_49441_ property
     * is set back to false; updateFriendlyBedBehavior sets that same property to true when the
     * boss lies down, so the two stay paired.
     */
    @Override
    public void m_5796_() {
        Optional<BlockPos> sleepingPos = this.m_21257_();
        super.m_5796_();

        if (sleepingPos.isPresent() && this.m_9236_() instanceof ServerLevel serverLevel) {
            BlockPos pos = sleepingPos.get();
            BlockState state = serverLevel.m_8055_(pos);
            if (state.m_60734_() instanceof BedBlock) {
                serverLevel.m_7731_(pos, state.m_61124_(BedBlock.f_49441_, false), 3);
            }
        }
    }

    public int getBossLevel() {
        return this.f_19804_.m_135370_(DATA_BOSS_LEVEL);
    }

    public void setBossLevel(int level) {
        this.setBossLevel(level, true);
    }

    /**
     * The synced level is written first. On the server the attributes and gear follow; health
     * keeps its ratio only when asked and when the old level was positive and m_6084_ holds.
     * Effects, sound, bar title and name tag update on both sides afterwards.
     */
    public void setBossLevel(int level, boolean keepHealthRatio) {
        int previous = this.getBossLevel();
        this.f_19804_.m_135381_(DATA_BOSS_LEVEL, level);
        if (!this.m_9236_().m_5776_()) {
            boolean preserveHealth = keepHealthRatio && previous > 0 && this.m_6084_();
            this.applyLevelScaling(level, preserveHealth);
            this.maybeRefreshEquipment(previous, level);
        }

        // Fires once on crossing from below 2 to 2 or more. Reloading at level 2 or above does
        // not, since loading syncs the level first.
        if (level >= 2 && previous < 2) {
            this.triggerLevelTwoEscalationEffects();
        }

        this.playLevelTransitionSound(previous, level);
        this.updateBossBarName();
        this.updateCustomNameTag();
    }

    public boolean isAngry() {
        return this.f_19804_.m_135370_(DATA_ANGRY);
    }

    /**
     * On a client only the synced flag changes, and calming also leaves utility mode without
     * restoring the hands. On the server every call stamps lastAngryGameTime, so a repeated
     * setAngry(true) restarts the calm-down timer. A real change from angry to calm also clears
     * the hit count and both targets and tells the assigned players.
     */
    public void setAngry(boolean angry) {
        boolean wasAngry = this.isAngry();
        this.f_19804_.m_135381_(DATA_ANGRY, angry);
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            if (!angry) {
                this.usingUtilityTool = false;
            }
            return;
        }
        if (angry) {
            this.lastAngryGameTime = serverLevel.m_46467_();
            this.releaseUtilityTool();
        } else {
            this.lastAngryGameTime = serverLevel.m_46467_();
            if (wasAngry) {
                this.resetHitsTaken();
                this.m_6710_(null);
                this.m_6703_(null);
                this.broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§a%s is calm again.", getBossName())));
            }
            this.releaseUtilityTool();
        }
    }
    
    public int getHitsTaken() { return this.hitsTaken; }
    public void incrementHitsTaken() { this.hitsTaken++; }
    public void resetHitsTaken() { this.hitsTaken = 0; }
    
    public int getGreedCounter() {
        return this.f_19804_.m_135370_(DATA_GREED_COUNTER);
    }
    
    /**
     * Greed lives in synced data, so each increment is visible on the client; incrementGreed just
     * forwards to it.
     */
    public void incrementGreedCounter() {
        this.f_19804_.m_135381_(DATA_GREED_COUNTER, this.getGreedCounter() + 1);
    }

    public void incrementGreed() {
        this.incrementGreedCounter();
    }

    public int getHunger() {
        return this.f_19804_.m_135370_(DATA_HUNGER);
    }

    /**
     * Clamps to 0 to 20: 18 plus 8 stores 20, and 0 minus 1 stores 0.
     */
    public void setHunger(int hunger) {
        this.f_19804_.m_135381_(DATA_HUNGER, Math.max(0, Math.min(20, hunger)));
    }

    public void addHunger(int amount) {
        this.setHunger(this.getHunger() + amount);
    }

    /**
     * Hungry below 14, which triggers the food search in updateHungerAndFood; starving below 6.
     */
    public boolean isHungry() {
        return this.getHunger() < 14;
    }

    public boolean isStarving() {
        return this.getHunger() < 6;
    }

    /**
     * Always false off the server. An ability used at game time 100 becomes available again at
     * 120.
     */
    public boolean canUseAttackAbility() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        long gameTime = serverLevel.m_46467_();
        return gameTime - this.lastAttackAbilityTime >= ATTACK_ABILITY_GLOBAL_COOLDOWN;
    }

    public void markAttackAbilityUsed() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        this.lastAttackAbilityTime = serverLevel.m_46467_();
    }
    
    /**
     * Stores the result of m_41777_ and then runs checkAndCleanupInventory, so any addition can
     * prune the list.
     */
    public void addItemToInventory(ItemStack stack) {
        this.stolenItems.add(stack.m_41777_());
        checkAndCleanupInventory();
    }
    
    public List<ItemStack> getStolenItems() {
        return this.stolenItems;
    }
    
    /**
     * The threshold is a percentage of the maximum counted in stacks, not items: a maximum of 36
     * at 75 percent gives 27. Below it nothing happens; at or above it low-value stacks go first,
     * then the oldest entries are removed from the front until the size is back at the maximum.
     */
    private void checkAndCleanupInventory() {
        int maxSize = EvilCompanionConfig.MAX_INVENTORY_SIZE.get();
        int threshold = (maxSize * EvilCompanionConfig.INVENTORY_CLEANUP_THRESHOLD.get()) / 100;
        
        int currentSize = this.stolenItems.size();

        if (currentSize < threshold) {
            return;
        }

        this.stolenItems.removeIf(stack -> isLowValueItem(stack));

        while (this.stolenItems.size() > maxSize) {
            this.stolenItems.remove(0);
        }
    }

    /**
     * Empty stacks are low value and stacks passing m_41614_ never are. Otherwise the decision
     * rests on substrings of the item's string form: tool and armor words and precious words keep
     * a stack, common terrain words drop it, and anything else is kept. "iron_pickaxe" is kept,
     * "gold_ore" is kept by "gold" before "stone" is checked, and "sandstone" goes by "sand".
     */
    private boolean isLowValueItem(ItemStack stack) {
        if (stack.m_41619_()) return true;

        if (stack.m_41614_()) return false;
        
        String itemId = stack.m_41720_().toString().toLowerCase();

        if (itemId.contains("sword") || itemId.contains("axe") || itemId.contains("pickaxe") ||
            itemId.contains("shovel") || itemId.contains("helmet") || itemId.contains("chestplate") ||
            itemId.contains("leggings") || itemId.contains("boots") || itemId.contains("shield")) {
            return false;
        }

        if (itemId.contains("diamond") || itemId.contains("netherite") || 
            itemId.contains("emerald") || itemId.contains("gold") ||
            itemId.contains("enchanted") || itemId.contains("totem")) {
            return false;
        }

        return itemId.contains("dirt") || itemId.contains("cobblestone") ||
               itemId.contains("gravel") || itemId.contains("sand") ||
               itemId.contains("andesite") || itemId.contains("diorite") ||
               itemId.contains("granite") ||
               itemId.contains("netherrack") || (itemId.contains("stone") && !itemId.contains("blackstone"));
    }

    /**
     * Returns the live list, so callers see later changes; setAssignedPlayers copies its argument
     * instead of keeping the caller's list.
     */
    public List<UUID> getAssignedPlayers() {
        return this.assignedPlayers;
    }

    public void setAssignedPlayers(List<UUID> players) {
        this.assignedPlayers = new ArrayList<>(players);
    }
    
    public int getTeleportsPerformed() {
        return this.teleportsPerformed;
    }

    public int getItemsStolenCount() {
        return this.itemsStolenCount;
    }

    /**
     * Server only; the pitch varies between 0.95 and 1.05, and a level-dependent accent may
     * follow.
     */
    public void playTeleportSound() {
        if (!this.m_9236_().m_5776_()) {
            this.m_5496_(ModSounds.BOSS_TELEPORT.get(), 1.0F, 0.95F + this.m_217043_().m_188501_() * 0.1F);
            this.playTeleportAccent();
        }
    }

    /**
     * Server only; pitch between 0.9 and 1.1, then the steal accent for the current level.
     */
    public void playStealSound() {
        if (!this.m_9236_().m_5776_()) {
            this.m_5496_(ModSounds.BOSS_STEAL.get(), 1.0F, 0.9F + this.m_217043_().m_188501_() * 0.2F);
            this.playStealAccent();
        }
    }

    /**
     * Accent tiers checked from the top: 25 and up, 15 and up, 8 and up; below level 8 no accent
     * plays.
     */
    private void playTeleportAccent() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        int level = this.getBossLevel();
        SoundEvent accent = null;
        float volume = 0.8F;
        float pitch = 0.85F + this.m_217043_().m_188501_() * 0.2F;

        if (level >= 25) {
            accent = SoundEvents.f_215781_;
            volume = 1.2F;
            pitch = 0.7F + this.m_217043_().m_188501_() * 0.1F;
        } else if (level >= 15) {
            accent = SoundEvents.f_11894_;
            volume = 1.05F;
            pitch = 0.8F + this.m_217043_().m_188501_() * 0.15F;
        } else if (level >= 8) {
            accent = SoundEvents.f_12404_;
        }

        if (accent != null) {
            serverLevel.m_5594_(null, this.m_20183_(), accent, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /**
     * Same pattern with tiers at 22, 15 and 8; each tier sets its own volume and pitch range.
     */
    private void playStealAccent() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        int level = this.getBossLevel();
        SoundEvent accent = null;
        float volume = 0.7F;
        float pitch = 1.0F + this.m_217043_().m_188501_() * 0.2F;

        if (level >= 22) {
            accent = SoundEvents.f_12500_;
            volume = 0.9F;
            pitch = 0.95F + this.m_217043_().m_188501_() * 0.1F;
        } else if (level >= 15) {
            accent = SoundEvents.f_11867_;
            volume = 0.85F;
            pitch = 0.9F + this.m_217043_().m_188501_() * 0.15F;
        } else if (level >= 8) {
            accent = SoundEvents.f_11871_;
        }

        if (accent != null) {
            serverLevel.m_5594_(null, this.m_20183_(), accent, SoundSource.HOSTILE, volume, pitch);
        }
    }
    
    /**
     * The direct message and the broadcast are separate, so an assigned, online target gets both.
     * The advancement fires only when the count becomes exactly 1; since the count is saved, a
     * reloaded boss past its first teleport does not grant it again.
     */
    public void recordTeleport(ServerPlayer targetPlayer) {
        this.teleportsPerformed++;
        if (targetPlayer != null) {
            targetPlayer.m_213846_(Component.m_237113_(String.format("§d[%s] Teleport pranks pulled: %d", 
                getBossName(), this.teleportsPerformed)));
        }
        
        broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§d%s just teleported again! Total pranks: %d", 
            getBossName(), this.teleportsPerformed)));

        if (this.teleportsPerformed == 1) {
            grantAdvancementToAssignedPlayers(ADV_FIRST_TELEPORT);
        }
    }
    
    /**
     * Counts items, not stacks. The advancement is requested whenever the total is 10 or more, and
     * awardAdvancement skips players who already have it. The broadcast fires only when the total
     * lands exactly on a multiple of 10: stealing 3 at a total of 9 reaches 12 and broadcasts
     * nothing.
     */
    public void recordItemStolen(Player victim, ItemStack stack) {
        if (stack == null || stack.m_41619_()) return;
        
        int amount = stack.m_41613_();
        this.itemsStolenCount += amount;
        
        if (victim instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_213846_(Component.m_237113_(String.format("§6[%s] stole %s ×%d! (Total stolen: %d)", 
                getBossName(), stack.m_41786_().getString(), amount, this.itemsStolenCount)));
        }
        
        if (this.itemsStolenCount >= 10) {
            grantAdvancementToAssignedPlayers(ADV_MASTER_THIEF);
        }

        if (this.itemsStolenCount % 10 == 0) {
            broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§6%s has pilfered %d items so far!", 
                getBossName(), this.itemsStolenCount)));
        }
    }
    
    /**
     * Every non-empty upgrade counts, is broadcast, and requests the advancement, which
     * awardAdvancement skips once earned.
     */
    public void recordGearUpgrade(Player victim, ItemStack stolenGear) {
        if (stolenGear == null || stolenGear.m_41619_()) return;
        this.gearUpgradesPerformed++;
        
        if (victim instanceof ServerPlayer serverPlayer) {
            serverPlayer.m_213846_(Component.m_237113_(String.format("§6[%s] upgraded with your %s!",
                getBossName(), stolenGear.m_41786_().getString())));
        }
        
        broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§6%s performed %d gear upgrades.",
            getBossName(), this.gearUpgradesPerformed)));
        grantAdvancementToAssignedPlayers(ADV_GEAR_UPGRADE);
    }
    
    /**
     * The chest count rises first, then the stack goes through recordItemStolen with no victim,
     * which updates the item total and its broadcasts without a direct message.
     */
    public void recordChestTheft(BlockPos chestPos, ItemStack stolenStack) {
        if (stolenStack == null || stolenStack.m_41619_()) return;
        this.chestsLootedCount++;
        this.recordItemStolen(null, stolenStack);
        
        String location = String.format("%d %d %d", chestPos.m_123341_(), chestPos.m_123342_(), chestPos.m_123343_());
        broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§e%s looted a chest at %s (%d so far)",
            getBossName(), location, this.chestsLootedCount)));
        
        if (this.chestsLootedCount == 1) {
            grantAdvancementToAssignedPlayers(ADV_CHEST_RAIDER);
        }
    }
    
    private void broadcastStatToAssignedPlayers(Component message) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        for (ServerPlayer player : getOnlineAssignedPlayers(serverLevel)) {
            player.m_213846_(message);
        }
    }

    /**
     * Message types 0, 1 and 2 each have their own timer. Any other type compares against 0 and
     * stores nothing, so it passes once game time reaches 100. A message sent at tick 1000 blocks
     * the same type until tick 1100, and a blocked message is dropped rather than queued.
     */
    private boolean broadcastWithCooldown(Component message, int messageType) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }

        long currentTime = serverLevel.m_46467_();
        long lastTime = switch (messageType) {
            case 0 -> lastEscapeMessageTime;
            case 1 -> lastTeleportMessageTime;
            case 2 -> lastStealMessageTime;
            default -> 0;
        };

        if (currentTime - lastTime < MESSAGE_COOLDOWN_TICKS) {
            return false;
        }

        switch (messageType) {
            case 0 -> lastEscapeMessageTime = currentTime;
            case 1 -> lastTeleportMessageTime = currentTime;
            case 2 -> lastStealMessageTime = currentTime;
        }

        for (ServerPlayer player : getOnlineAssignedPlayers(serverLevel)) {
            player.m_213846_(message);
        }
        return true;
    }

    /**
     * Looks each UUID up through the server's player list, so assigned players in other dimensions
     * are included; offline UUIDs are skipped.
     */
    private List<ServerPlayer> getOnlineAssignedPlayers(ServerLevel serverLevel) {
        List<ServerPlayer> players = new ArrayList<>();
        MinecraftServer server = serverLevel.m_7654_();
        for (UUID uuid : assignedPlayers) {
            ServerPlayer player = server.m_6846_().m_11259_(uuid);
            if (player != null) {
                players.add(player);
            }
        }
        return players;
    }

    public boolean isAssignedToPlayer(UUID playerUUID) {
        return this.assignedPlayers.contains(playerUUID);
    }

    public void broadcastEscapeMessage(String message) {
        broadcastWithCooldown(Component.m_237113_(message), 0);
    }

    /**
     * Compares squared distances, inclusive of the range, and returns null when no online assigned
     * player is that close.
     */
    @Nullable
    public ServerPlayer getNearestAssignedPlayer(double range) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        double rangeSq = range * range;
        ServerPlayer nearest = null;
        double nearestDistance = rangeSq;
        for (ServerPlayer player : getOnlineAssignedPlayers(serverLevel)) {
            double distance = this.m_20280_(player);
            if (distance <= rangeSq && (nearest == null || distance < nearestDistance)) {
                nearest = player;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private List<ServerPlayer> getAssignedPlayersInRange(ServerLevel serverLevel, double range) {
        List<ServerPlayer> result = new ArrayList<>();
        double rangeSq = range * range;
        for (ServerPlayer player : getOnlineAssignedPlayers(serverLevel)) {
            if (player.m_20280_(this) <= rangeSq) {
                result.add(player);
            }
        }
        return result;
    }

    /**
     * Stops at the first online assigned player within the range; false off the server.
     */
    private boolean hasAssignedPlayerWithin(double range) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }
        double rangeSq = range * range;
        for (ServerPlayer player : getOnlineAssignedPlayers(serverLevel)) {
            if (player.m_20280_(this) <= rangeSq) {
                return true;
            }
        }
        return false;
    }

    private void grantAdvancementToAssignedPlayers(ResourceLocation advancementId) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        for (ServerPlayer player : getOnlineAssignedPlayers(serverLevel)) {
            grantAdvancement(player, advancementId);
        }
    }

    /**
     * The root is awarded first, so the tab exists before any child advancement; asking for the
     * root itself awards it only once.
     */
    private void grantAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        if (player == null) return;
        awardAdvancement(player, ADV_ROOT);
        if (!advancementId.equals(ADV_ROOT)) {
            awardAdvancement(player, advancementId);
        }
    }

    /**
     * Does nothing if the id is not loaded or progress is already complete; otherwise awards every
     * criterion still remaining, which completes the advancement at once.
     */
    private void awardAdvancement(ServerPlayer player, ResourceLocation advancementId) {
        Advancement advancement = player.f_8924_.m_129889_().m_136041_(advancementId);
        if (advancement == null) {
            return;
        }
        AdvancementProgress progress = player.m_8960_().m_135996_(advancement);
        if (progress.m_8193_()) {
            return;
        }
        for (String criterion : progress.m_8219_()) {
            player.m_8960_().m_135988_(advancement, criterion);
        }
    }

    /**
     * Two particle bursts, 40 in a 4 by 2 by 4 box and 32 in a 3 by 1.5 by 3 box around the boss,
     * then two sounds and a broadcast to the assigned players.
     */
    private void triggerLevelTwoEscalationEffects() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        for (int i = 0; i < 40; i++) {
            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5D) * 4.0D;
            double offsetY = serverLevel.f_46441_.m_188500_() * 2.0D;
            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5D) * 4.0D;
            serverLevel.m_8767_(ParticleTypes.f_123744_, this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ, 1, 0.0D, 0.0D, 0.0D, 0.01D);
        }
        for (int i = 0; i < 32; i++) {
            double offsetX = (serverLevel.f_46441_.m_188500_() - 0.5D) * 3.0D;
            double offsetY = serverLevel.f_46441_.m_188500_() * 1.5D;
            double offsetZ = (serverLevel.f_46441_.m_188500_() - 0.5D) * 3.0D;
            serverLevel.m_8767_(ParticleTypes.f_123809_, this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ, 1, 0.0D, 0.0D, 0.0D, 0.02D);
        }

        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11913_, SoundSource.HOSTILE, 0.6F, 0.9F + this.m_217043_().m_188501_() * 0.2F);
        serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11868_, SoundSource.HOSTILE, 1.1F, 0.8F + this.m_217043_().m_188501_() * 0.2F);

        broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§c%s is escalating! Mischief intensifies.", getBossName())));
    }

    /**
     * Plays only on a rise, and the highest crossed threshold wins because the checks run from the
     * top: going from 3 to 13 crosses 5, 8 and 12 and plays the level-12 cue. A rise that crosses
     * none plays the level-up sound with pitch 1 + 0.01·level, so level 40 gives 1.4.
     */
    private void playLevelTransitionSound(int previousLevel, int newLevel) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        if (newLevel <= previousLevel) {
            return;
        }

        SoundEvent cue = null;
        float volume = 1.0F;
        float pitch = 1.0F;

        if (newLevel >= 30 && previousLevel < 30) {
            cue = SoundEvents.f_215769_;
            volume = 1.4F;
            pitch = 0.65F + this.m_217043_().m_188501_() * 0.1F;
        } else if (newLevel >= 20 && previousLevel < 20) {
            cue = SoundEvents.f_12563_;
            volume = 1.3F;
            pitch = 0.8F + this.m_217043_().m_188501_() * 0.1F;
        } else if (newLevel >= 12 && previousLevel < 12) {
            cue = SoundEvents.f_11894_;
            volume = 1.15F;
            pitch = 0.85F + this.m_217043_().m_188501_() * 0.15F;
        } else if (newLevel >= 8 && previousLevel < 8) {
            cue = SoundEvents.f_11868_;
            volume = 1.0F;
            pitch = 0.95F + this.m_217043_().m_188501_() * 0.2F;
        } else if (newLevel >= 5 && previousLevel < 5) {
            cue = SoundEvents.f_12275_;
            volume = 0.9F;
            pitch = 1.1F + this.m_217043_().m_188501_() * 0.2F;
        } else {
            cue = ModSounds.BOSS_LEVEL_UP.get();
            volume = 0.6F;
            pitch = 1.0F + (newLevel * 0.01F);
        }

        if (cue != null) {
            serverLevel.m_5594_(null, this.m_20183_(), cue, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /**
     * Both attack taunts and ambient musings share lastTauntGameTime, so either one delays the
     * other.
     */
    private boolean canSendTaunt(ServerLevel serverLevel, long cooldownTicks) {
        return serverLevel.m_46467_() - this.lastTauntGameTime >= cooldownTicks;
    }

    /**
     * Recipients are assigned players within 64 blocks, plus the direct target if it is assigned
     * and in range; the seen set keeps anyone from receiving the message twice. The cooldown
     * timestamp advances only when someone actually receives the message.
     */
    private void sendBossMessage(Component message, @Nullable ServerPlayer directTarget, long cooldownTicks) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!canSendTaunt(serverLevel, cooldownTicks)) {
            return;
        }

        double rangeSq = TAUNT_RANGE * TAUNT_RANGE;
        List<ServerPlayer> recipients = new ArrayList<>();
        Set<UUID> seen = new HashSet<>();

        for (ServerPlayer player : getAssignedPlayersInRange(serverLevel, TAUNT_RANGE)) {
            if (seen.add(player.m_20148_())) {
                recipients.add(player);
            }
        }

        if (directTarget != null
            && isAssignedToPlayer(directTarget.m_20148_())
            && directTarget.m_20280_(this) <= rangeSq
            && seen.add(directTarget.m_20148_())) {
            recipients.add(directTarget);
        }

        if (recipients.isEmpty()) {
            return;
        }

        this.lastTauntGameTime = serverLevel.m_46467_();
        for (ServerPlayer player : recipients) {
            player.m_213846_(message);
        }
    }

    /**
     * Attack taunts use a 120-tick cooldown; a combo of 2 or more appends its count, for example "
     * (Combo x3!)".
     */
    public void sendAttackTaunt(LivingEntity target, int comboCount) {
        ServerPlayer directTarget = target instanceof ServerPlayer ? (ServerPlayer) target : null;
        String taunt = pickTaunt();
        if (comboCount > 1) {
            taunt += String.format(" (Combo x%d!)", comboCount);
        }

        Component message = Component.m_237113_(String.format("§b[%s] %s", getBossName(), taunt));
        sendBossMessage(message, directTarget, 120L);
    }

    private String pickTaunt() {
        int level = this.getBossLevel();
        List<String> pool;
        if (level >= 20) {
            pool = LEGENDARY_TAUNTS;
        } else if (level >= 10) {
            pool = HIGH_LEVEL_TAUNTS;
        } else if (level >= 5) {
            pool = MID_LEVEL_TAUNTS;
        } else {
            pool = LOW_LEVEL_TAUNTS;
        }
        return pool.get(this.m_217043_().m_188503_(pool.size()));
    }

    /**
     * Effects scale with level: from 5 the first effect lasts 40 + 2·level ticks, at amplifier 1
     * from level 15, so level 10 gives 60 ticks at 0. From 10 there is a 20 percent roll for an
     * 80-tick effect and from 15 a 15 percent roll for a 40-tick one. A taunt is attempted at the
     * end every time.
     */
    public void onAttackCombo(LivingEntity target, int comboCount) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        
        serverLevel.m_8767_(ParticleTypes.f_123766_, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), 4, 0.4, 0.1, 0.4, 0.01);
        serverLevel.m_8767_(ParticleTypes.f_123797_, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), 6, 0.3, 0.2, 0.3, 0.004);
        serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12316_, SoundSource.HOSTILE, 0.8F, 0.9F + this.m_217043_().m_188501_() * 0.2F);
        this.playComboSound(serverLevel, target, comboCount);
        
        int level = this.getBossLevel();
        if (level >= 5) {
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19597_, 40 + (level * 2), level >= 15 ? 1 : 0));
        }

        if (level >= 10 && this.m_217043_().m_188501_() < 0.2f) {
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19613_, 80, 0));
        }

        if (level >= 15 && this.m_217043_().m_188501_() < 0.15f) {
            target.m_7292_(new MobEffectInstance(
                MobEffects.f_19610_, 40, 0));
        }

        // From level 12 each combo tries a shadow step with a 25 percent chance; levels 18 and 22
        // add storm and void rolls of 12 and 10 percent.
        if (this.getBossLevel() >= 12) {
            this.shadowStepBehind(target, 0.25f);
        }

        if (this.getBossLevel() >= 18 && this.m_217043_().m_188501_() < 0.12f) {
            spawnStormStrike(target);
        }

        if (this.getBossLevel() >= 22 && this.m_217043_().m_188501_() < 0.10f) {
            castVoidPulse(target);
        }

        sendAttackTaunt(target, comboCount);
    }

    /**
     * The first matching tier wins: combo 3 at level 20 gets the second tier, and combo 2 at level
     * 30 gets the third because the first two need combo 3. Single hits play no accent.
     */
    private void playComboSound(ServerLevel serverLevel, LivingEntity target, int comboCount) {
        int level = this.getBossLevel();
        SoundEvent accent = null;
        float volume = 0.85F;
        float pitch = 0.9F + this.m_217043_().m_188501_() * 0.2F;

        if (comboCount >= 3 && level >= 25) {
            accent = SoundEvents.f_215769_;
            volume = 1.2F;
            pitch = 0.65F + this.m_217043_().m_188501_() * 0.1F;
        } else if (comboCount >= 3 && level >= 18) {
            accent = SoundEvents.f_12558_;
            volume = 1.05F;
        } else if (comboCount >= 2 && level >= 12) {
            accent = SoundEvents.f_11893_;
            volume = 1.0F;
            pitch = 0.8F + this.m_217043_().m_188501_() * 0.15F;
        } else if (comboCount >= 2 && level >= 5) {
            accent = SoundEvents.f_12317_;
        }

        if (accent != null) {
            serverLevel.m_5594_(null, target.m_20183_(), accent, SoundSource.HOSTILE, volume, pitch);
        }
    }

    /**
     * Places a bolt at the target's position with its flag from m_20874_ set, adds a thunder
     * sound, and applies a 40-tick effect to the target.
     */
    private void spawnStormStrike(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        LightningBolt bolt = EntityType.f_20465_.m_20615_(serverLevel);
        if (bolt == null) return;
        bolt.m_6027_(target.m_20185_(), target.m_20186_(), target.m_20189_());
        bolt.m_20874_(true);
        serverLevel.m_7967_(bolt);
        serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12090_, SoundSource.HOSTILE, 1.0F, 1.2F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 40, 0));
    }

    /**
     * Particles and a sound at the target, then a 60-tick effect on it.
     */
    private void castVoidPulse(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        serverLevel.m_8767_(ParticleTypes.f_123799_, target.m_20185_(), target.m_20186_() + 0.2, target.m_20189_(), 24, 0.7, 0.4, 0.7, 0.015);
        serverLevel.m_5594_(null, target.m_20183_(), SoundEvents.f_12558_, SoundSource.HOSTILE, 0.8F, 0.8F + this.m_217043_().m_188501_() * 0.2F);
        target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 60, 0));
    }
    
    /**
     * Fails below level 8 or when the random roll exceeds chance. Uses the target's horizontal
     * look, falling back to (0, 0, -1) when the target looks nearly straight up or down. Needs the
     * block below to pass m_60804_ and both the destination and the block above it to pass
     * m_46859_. Returns true only when the boss actually moved.
     */
    public boolean shadowStepBehind(LivingEntity target, float chance) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return false;
        if (this.getBossLevel() < 8 || this.m_217043_().m_188501_() > chance) return false;

        Vec3 look = target.m_20154_();
        Vec3 horizontal = new Vec3(look.f_82479_, 0.0D, look.f_82481_);
        if (horizontal.m_82556_() < 1.0E-4D) {
            horizontal = new Vec3(0.0D, 0.0D, -1.0D);
        }

        // Land two and a half blocks behind the target's facing direction.
        Vec3 destination = target.m_20182_().m_82549_(horizontal.m_82541_().m_82490_(-2.5D));
        // A target at (10, 64, 10) facing +X gives a destination of (7.5, 64, 10) and block (7,
        // 64, 10); the boss lands at its centre, (7.5, 64, 10.5).
        BlockPos destPos = BlockPos.m_274446_(destination);
        BlockPos below = destPos.m_7495_();
        
        if (!serverLevel.m_8055_(below).m_60804_(serverLevel, below)) {
            return false;
        }
        
        if (!serverLevel.m_46859_(destPos) || !serverLevel.m_46859_(destPos.m_7494_())) {
            return false;
        }

        this.playTeleportSound();
        serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 16, 0.3, 0.3, 0.3, 0.05);
        
        this.m_6021_(destPos.m_123341_() + 0.5, destPos.m_123342_(), destPos.m_123343_() + 0.5);
        serverLevel.m_8767_(ParticleTypes.f_123762_, this.m_20185_(), this.m_20186_() + 1.0, this.m_20189_(), 20, 0.4, 0.2, 0.4, 0.01);
        this.m_21563_().m_24960_(target, 180.0F, 90.0F);
        
        return true;
    }
    
    /**
     * Requires the configured minimum level, an assigned player within 72 blocks, 400 ticks since
     * the last musing, and 200 since any taunt, then passes only a 2 percent roll per tick. The
     * musing timestamp is set before sending, so with the nearest player between 64 and 72 blocks
     * away the timer restarts though nobody receives the line.
     */
    private void maybeSendAmbientTaunt() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.getBossLevel() < EvilCompanionConfig.AMBIENT_TAUNT_MIN_LEVEL.get()) {
            return;
        }
        if (!hasAssignedPlayerWithin(AMBIENT_TAUNT_RANGE)) {
            return;
        }
        long gameTime = serverLevel.m_46467_();
        if (gameTime - this.lastAmbientTauntGameTime < AMBIENT_TAUNT_INTERVAL_TICKS) {
            return;
        }
        if (!canSendTaunt(serverLevel, 200L)) {
            return;
        }
        if (this.m_217043_().m_188501_() > 0.02F) {
            return;
        }
        String messageText = AMBIENT_MUSINGS.get(this.m_217043_().m_188503_(AMBIENT_MUSINGS.size()));
        Component message = Component.m_237113_(String.format("§d[%s] %s", getBossName(), messageText));
        this.lastAmbientTauntGameTime = gameTime;
        sendBossMessage(message, null, 200L);
    }

    /**
     * Prefers a non-blank synced name and copies it into the field; otherwise ensureBossName fills
     * the field, and an empty string is returned if it is still null.
     */
    public String getBossName() {
        String syncedName = this.f_19804_.m_135370_(DATA_BOSS_NAME);
        if (syncedName != null && !syncedName.isBlank()) {
            this.bossName = syncedName;
            return syncedName;
        }
        ensureBossName();
        return this.bossName == null ? "" : this.bossName;
    }
    
    /**
     * Blank input does not rename; it just makes sure a name exists. A real name is trimmed,
     * synced, shown, locked, and on a server handed to the manager so that registering keeps it.
     */
    public void setBossName(String name) {
        if (name == null || name.isBlank()) {
            ensureBossName();
            return;
        }
        
        this.bossName = name.trim();
        this.f_19804_.m_135381_(DATA_BOSS_NAME, this.bossName);
        this.m_6593_(Component.m_237113_(this.bossName));
        this.m_20340_(true);
        this.bossNameLocked = true;
        this.updateBossBarName();
        
        if (this.m_9236_() != null && !this.m_9236_().m_5776_()) {
            BossSpawnManager.getInstance().rememberBossName(this);
        }
    }
    
    public boolean isBossNameLocked() {
        return this.bossNameLocked;
    }
    
    public void lockBossName() {
        this.bossNameLocked = true;
    }

    /**
     * On a client the synced string is used, with empty meaning none; on the server the field is
     * returned as it is.
     */
    @Nullable
    public String getCustomNormalTexture() {
        if (this.m_9236_() != null && this.m_9236_().m_5776_()) {
            String synced = this.f_19804_.m_135370_(DATA_CUSTOM_NORMAL_TEXTURE);
            return (synced != null && !synced.isEmpty()) ? synced : null;
        }
        return this.customNormalTexture;
    }
    
    /**
     * Null is synced as an empty string, which the client getter reads back as null.
     */
    public void setCustomNormalTexture(@Nullable String texturePath) {
        this.customNormalTexture = texturePath;
        if (this.f_19804_ != null) {
            this.f_19804_.m_135381_(DATA_CUSTOM_NORMAL_TEXTURE, texturePath != null ? texturePath : "");
        }
    }
    
    @Nullable
    public String getCustomHostileTexture() {
        if (this.m_9236_() != null && this.m_9236_().m_5776_()) {
            String synced = this.f_19804_.m_135370_(DATA_CUSTOM_HOSTILE_TEXTURE);
            return (synced != null && !synced.isEmpty()) ? synced : null;
        }
        return this.customHostileTexture;
    }
    
    public void setCustomHostileTexture(@Nullable String texturePath) {
        this.customHostileTexture = texturePath;
        if (this.f_19804_ != null) {
            this.f_19804_.m_135381_(DATA_CUSTOM_HOSTILE_TEXTURE, texturePath != null ? texturePath : "");
        }
    }
    
    /**
     * Fixes the name first, so the title never misses it, then retitles the bar on the server
     * only.
     */
    private void updateBossBarName() {
        this.ensureBossName();
        
        if (this.m_9236_() != null && !this.m_9236_().m_5776_()) {
            this.bossEvent.m_6456_(Component.m_237113_(buildBossBarTitle()));
        }
    }
    
    /**
     * Resolves the name in order: a locked non-blank name is kept; with no data holder a pool name
     * is drawn; a non-blank synced name is adopted and locked; a read failure draws one only if
     * the field is blank. A client without a name shows a placeholder and does not lock it. The
     * server pushes an existing name into synced data when it differs, or draws, syncs and locks a
     * new one.
     */
    private void ensureBossName() {
        if (this.bossNameLocked && this.bossName != null && !this.bossName.isBlank()) {
            return;
        }
        
        if (this.f_19804_ == null) {
            if (this.bossName == null || this.bossName.isBlank()) {
                String[] namePool = getBossNamePool();
                this.bossName = namePool[this.m_217043_().m_188503_(namePool.length)];
                this.bossNameLocked = true;
            }
            return;
        }
        
        try {
            String syncedName = this.f_19804_.m_135370_(DATA_BOSS_NAME);
            if (syncedName != null && !syncedName.isBlank()) {
                this.bossName = syncedName;
                this.bossNameLocked = true;
                return;
            }
        } catch (Exception e) {
            if (this.bossName == null || this.bossName.isBlank()) {
                String[] namePool = getBossNamePool();
                this.bossName = namePool[this.m_217043_().m_188503_(namePool.length)];
                this.bossNameLocked = true;
            }
            return;
        }
        
        if (this.m_9236_() != null && this.m_9236_().m_5776_()) {
            if (this.bossName == null || this.bossName.isBlank()) {
                this.bossName = "Evil Companion";
            }
            return;
        }
        
        if (this.bossName != null && !this.bossName.isBlank()) {
            this.bossNameLocked = true;
            String syncedName = this.f_19804_.m_135370_(DATA_BOSS_NAME);
            if (syncedName == null || syncedName.isBlank() || !syncedName.equals(this.bossName)) {
                this.f_19804_.m_135381_(DATA_BOSS_NAME, this.bossName);
                this.m_6593_(Component.m_237113_(this.bossName));
                this.m_20340_(true);
            }
        } else {
            String[] namePool = getBossNamePool();
            this.bossName = namePool[this.m_217043_().m_188503_(namePool.length)];
            this.bossNameLocked = true;
            this.f_19804_.m_135381_(DATA_BOSS_NAME, this.bossName);
            this.m_6593_(Component.m_237113_(this.bossName));
            this.m_20340_(true);
        }
    }
    
    /**
     * Health is rounded up for display, so 37.2 of 80 shows as "(38/80)". This replaces the custom
     * name set elsewhere and runs every server tick, so the displayed name always carries the
     * current level and health.
     */
    private void updateCustomNameTag() {
        int currentHealth = (int) Math.ceil(this.m_21223_());
        int maxHealth = (int) Math.ceil(this.m_21233_());
        
        String nameTag = String.format("%s §7[Lvl %d] §c(%d/%d)", 
            this.getBossName(), 
            this.getBossLevel(), 
            currentHealth, 
            maxHealth);
        
        this.m_6593_(Component.m_237113_(nameTag));
        this.m_20340_(true);
    }
    
    /**
     * With the ratio kept, health scales with the new maximum: 60 of 100 becomes 90 of 150, never
     * less than 1 and never above the maximum; otherwise health fills to the maximum. Armor is
     * base + 0.5·level capped at 30, so base 4 at level 20 gives 14. The f_22278_ attribute is
     * 0.05·level capped at 1.0, reached at level 20.
     */
    private void applyLevelScaling(int level, boolean keepHealthRatio) {
        AttributeInstance maxHealthAttr = this.m_21051_(Attributes.f_22276_);
        AttributeInstance attackAttr = this.m_21051_(Attributes.f_22281_);
        AttributeInstance armorAttr = this.m_21051_(Attributes.f_22284_);
        AttributeInstance knockbackAttr = this.m_21051_(Attributes.f_22278_);
        
        if (maxHealthAttr != null) {
            double newMax = calculateHealthForLevel(level);
            double oldMax = maxHealthAttr.m_22115_();
            float oldHealth = this.m_21223_();
            maxHealthAttr.m_22100_(newMax);
            
            if (keepHealthRatio && oldMax > 0.0D) {
                float ratio = oldHealth / (float) oldMax;
                float clamped = Math.max(1.0F, Math.min((float) newMax, ratio * (float) newMax));
                this.m_21153_(clamped);
            } else {
                this.m_21153_((float) newMax);
            }
        }
        
        if (attackAttr != null) {
            attackAttr.m_22100_(calculateDamageForLevel(level));
        }
        
        if (armorAttr != null) {
            double baseArmor = safeConfigValue(() -> EvilCompanionConfig.BASE_ARMOR.get(), EvilCompanionConfig.BASE_ARMOR.getDefault());
            double scaledArmor = Math.min(baseArmor + (level * 0.5D), 30.0D);
            armorAttr.m_22100_(scaledArmor);
        }
        
        if (knockbackAttr != null) {
            double resistValue = Math.min(level * 0.05D, 1.0D);
            knockbackAttr.m_22100_(resistValue);
        }
        
        if (!this.m_9236_().m_5776_() && this.m_9236_() instanceof ServerLevel) {
            float maxHealth = this.m_21233_();
            if (maxHealth > 0.0f) {
                this.bossEvent.m_142711_(this.m_21223_() / maxHealth);
            }
        }
    }
    
    // Linear up to level 10, square-root growth to level 50, logarithmic beyond.
    private double calculateHealthForLevel(int level) {
        // The base switches from UNHOSTILE_BASE_HEALTH to HOSTILE_BASE_HEALTH just above the cap,
        // so maximum health can jump when the boss first turns hostile by level.
        int unhostileCap = safeConfigValue(() -> EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get(), EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.getDefault());
        double baseHealth;
        if (level <= unhostileCap) {
            baseHealth = safeConfigValue(() -> EvilCompanionConfig.UNHOSTILE_BASE_HEALTH.get(), EvilCompanionConfig.UNHOSTILE_BASE_HEALTH.getDefault());
        } else {
            baseHealth = safeConfigValue(() -> EvilCompanionConfig.HOSTILE_BASE_HEALTH.get(), EvilCompanionConfig.HOSTILE_BASE_HEALTH.getDefault());
        }
        double perLevel = safeConfigValue(() -> EvilCompanionConfig.HEALTH_PER_LEVEL.get(), EvilCompanionConfig.HEALTH_PER_LEVEL.getDefault());
        
        // The pieces join without a jump: at level 50, sqrt(40) matches the later middle term and
        // log(1) is 0. With base 40 and 5 per level: level 10 gives 90, level 26 gives 90 + 4·5·8
        // = 250, level 60 gives 90 + 252.98 + ln(11)·100 ≈ 582.8.
        if (level <= 10) {
            return baseHealth + (level * perLevel);
        } else if (level <= 50) {
            double earlyHealth = baseHealth + (10 * perLevel);
            double midLevels = level - 10;
            return earlyHealth + (Math.sqrt(midLevels) * perLevel * 8);
        } else {
            double earlyHealth = baseHealth + (10 * perLevel);
            double midHealth = Math.sqrt(40) * perLevel * 8;
            double lateLevels = level - 50;
            return earlyHealth + midHealth + (Math.log(lateLevels + 1) * perLevel * 20);
        }
    }
    
    /**
     * Same shape with multipliers 3 and 8. With base 3 and 0.5 per level: level 10 gives 8, level
     * 26 gives 8 + 4·1.5 = 14, level 60 gives 8 + 9.49 + ln(11)·4 ≈ 27.1.
     */
    private double calculateDamageForLevel(int level) {
        double baseDamage = safeConfigValue(() -> EvilCompanionConfig.BASE_DAMAGE.get(), EvilCompanionConfig.BASE_DAMAGE.getDefault());
        double perLevel = safeConfigValue(() -> EvilCompanionConfig.DAMAGE_PER_LEVEL.get(), EvilCompanionConfig.DAMAGE_PER_LEVEL.getDefault());
        
        if (level <= 10) {
            return baseDamage + (level * perLevel);
        } else if (level <= 50) {
            double earlyDamage = baseDamage + (10 * perLevel);
            double midLevels = level - 10;
            return earlyDamage + (Math.sqrt(midLevels) * perLevel * 3);
        } else {
            double earlyDamage = baseDamage + (10 * perLevel);
            double midDamage = Math.sqrt(40) * perLevel * 3;
            double lateLevels = level - 50;
            return earlyDamage + midDamage + (Math.log(lateLevels + 1) * perLevel * 8);
        }
    }

    @Override
    public void m_6457_(@Nonnull ServerPlayer pPlayer) {
        super.m_6457_(pPlayer);
        // Every tracking player is added; the bar's visibility hides it from them at level 1 while
        // the boss is calm.
        this.bossEvent.m_6543_(pPlayer);
    }

    /**
     * Removes the player from the bar when the boss stops being tracked by them.
     */
    @Override
    public void m_6452_(@Nonnull ServerPlayer pPlayer) {
        super.m_6452_(pPlayer);
        this.bossEvent.m_6539_(pPlayer);
    }

    /**
     * In Level.f_46430_: below y 0 the boss is moved to safety at once; below y 10 while falling,
     * horizontal speed is halved and downward speed zeroed each tick, with a rescue teleport every
     * 20 ticks of its own tick count.
     */
    @Override
    protected void m_8024_() {
        super.m_8024_();
        
        if (this.m_9236_().m_46472_() == Level.f_46430_) {
            if (this.m_20186_() < 0) {
                teleportToSafetyInEnd();
            } else if (this.m_20186_() < 10 && this.m_20184_().f_82480_ < 0) {
                Vec3 motion = this.m_20184_();
                this.m_20334_(motion.f_82479_ * 0.5, Math.max(motion.f_82480_, 0), motion.f_82481_ * 0.5);
                
                if (this.f_19797_ % 20 == 0) {
                    teleportToSafetyInEnd();
                }
            }
        }

        // A calm boss in Level.f_46430_ below cap + 1 is raised to exactly cap + 1 once; after
        // that the level check fails, so the burst, sounds and messages do not repeat. Players
        // within 256 blocks get the message and a sound, assigned players a second line, and the
        // boss heals fully and gains a 200-tick effect.
        if (this.m_9236_().m_46472_() == Level.f_46430_ && !this.isAngry()) {
            int currentLevel = this.getBossLevel();
            int minHostileLevel = EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get() + 1;
            if (currentLevel < minHostileLevel) {
                this.setBossLevel(minHostileLevel, true);
                
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int i = 0; i < 80; i++) {
                        double offsetX = (this.m_217043_().m_188500_() - 0.5) * 4.0;
                        double offsetY = this.m_217043_().m_188500_() * 3.0;
                        double offsetZ = (this.m_217043_().m_188500_() - 0.5) * 4.0;
                        serverLevel.m_8767_(ParticleTypes.f_123799_,
                            this.m_20185_() + offsetX,
                            this.m_20186_() + offsetY,
                            this.m_20189_() + offsetZ,
                            1, 0.1, 0.2, 0.1, 0.05);
                        serverLevel.m_8767_(ParticleTypes.f_123760_,
                            this.m_20185_() + offsetX,
                            this.m_20186_() + offsetY,
                            this.m_20189_() + offsetZ,
                            1, 0.2, 0.3, 0.2, 0.1);
                    }
                    
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_11894_, SoundSource.HOSTILE, 2.0F, 0.7F);
                    serverLevel.m_5594_(null, this.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 1.5F, 1.2F);
                    
                    String message = String.format("§5§l%s has entered the End! §c§lTheir power surges to Level %d!", 
                        getBossName(), minHostileLevel);
                    Component escalationMessage = Component.m_237113_(message);
                    serverLevel.m_8795_(player -> player.m_20280_(this) <= 256 * 256)
                        .forEach(player -> {
                            player.m_213846_(escalationMessage);
                            player.m_6330_(SoundEvents.f_12563_, SoundSource.HOSTILE, 1.0F, 1.0F);
                        });
                    
                    broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§c§l%s has entered the End dimension and evolved to Level %d!", 
                        getBossName(), minHostileLevel)));
                }
                
                this.m_21153_(this.m_21233_());
                this.m_7292_(new MobEffectInstance(
                    MobEffects.f_19619_, 200, 0, false, true));
            }
        }

        // Each tick the bar shows at level 2 or higher or when angry. Colour follows level tiers,
        // for example level 40 is PINK, and the overlay gains notches from level 10, so level 40
        // gets NOTCHED_12.
        this.updateCustomNameTag();

        this.bossEvent.m_142711_(this.m_21223_() / this.m_21233_());
        int level = this.getBossLevel();

        boolean shouldShowBar = level > 1 || this.isAngry();
        this.bossEvent.m_8321_(shouldShowBar);
        this.bossEvent.m_6456_(Component.m_237113_(buildBossBarTitle()));

        if (level >= 100) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.PURPLE);
        } else if (level >= 50) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.RED);
        } else if (level >= 30) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.PINK);
        } else if (level >= 15) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.YELLOW);
        } else if (level >= 5) {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.GREEN);
        } else {
            this.bossEvent.m_6451_(BossEvent.BossBarColor.RED);
        }

        if (level >= 50) {
            this.bossEvent.m_5648_(BossEvent.BossBarOverlay.NOTCHED_20);
        } else if (level >= 25) {
            this.bossEvent.m_5648_(BossEvent.BossBarOverlay.NOTCHED_12);
        } else if (level >= 10) {
            this.bossEvent.m_5648_(BossEvent.BossBarOverlay.NOTCHED_10);
        } else {
            this.bossEvent.m_5648_(BossEvent.BossBarOverlay.PROGRESS);
        }

        // The helpers run in this fixed order every server tick; targeting comes before anger
        // decay and death cooldowns, so a target set here may be cleared again later in the same
        // tick.
        this.maintainAssignedTarget();
        this.calmNearbyGolems();
        this.encourageHostilesToTargetBoss();
        this.tickAngerCooldown();
        this.maybeCraftUtilityItems();
        this.updateHungerAndFood();
        this.maybeRegenerateWhileCalm();
        this.updateDeathCooldowns();
        this.detectAndFixStuckState();
        this.performIdleActions();
        this.updateFriendlyBedBehavior();
        this.handleDangerousEnvironment();

        if (this.m_6060_() && this.m_9236_().m_46461_() && this.m_9236_().m_45527_(this.m_20183_())) {
            this.m_20095_();
        }

        // Combat abilities run after the environment helpers, and the ambient musing check runs
        // last each tick.
        this.performSpecialAbilities();
        this.maybeSendAmbientTaunt();
    }
    
    /**
     * Intervals are config seconds times 20. Each decay step removes 1 hunger, and at 0 the boss
     * takes 1 damage per step from the m_269064_ source. Each food check while hungry eats from
     * stolen items first, and only if nothing edible is found goes hunting, which itself refuses
     * while hostile.
     */
    private void updateHungerAndFood() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        long gameTime = serverLevel.m_46467_();
        long hungerDecayInterval = EvilCompanionConfig.HUNGER_DECAY_INTERVAL.get() * 20L;
        long foodCheckInterval = EvilCompanionConfig.FOOD_CHECK_INTERVAL.get() * 20L;

        if (gameTime - this.lastHungerDecayTime >= hungerDecayInterval) {
            this.lastHungerDecayTime = gameTime;
            this.addHunger(-1);

            if (this.getHunger() <= 0) {
                this.m_6469_(this.m_269291_().m_269064_(), 1.0F);
            }
        }

        if (gameTime - this.lastFoodCheckTime >= foodCheckInterval) {
            this.lastFoodCheckTime = gameTime;

            if (this.isHungry()) {
                boolean ate = this.tryEatFood();
                if (!ate) {
                    huntNearbyAnimals(serverLevel);
                }
            }
        }
    }

    /**
     * Only while calm by level and anger, below full health, with hunger at 18 or more. Each
     * 100-tick step heals 0.5 and costs 1 hunger, so from 20 hunger the boss heals three times, at
     * 20, 19 and 18, for 1.5 health, then waits until it eats.
     */
    private void maybeRegenerateWhileCalm() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.isAngry() || this.getBossLevel() > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
            return;
        }
        if (this.m_21223_() >= this.m_21233_()) {
            return;
        }

        int hunger = this.getHunger();
        if (hunger < 18) {
            return;
        }

        long regenInterval = 100L;
        long gameTime = serverLevel.m_46467_();
        if (gameTime - this.lastPassiveRegenTime < regenInterval) {
            return;
        }

        this.lastPassiveRegenTime = gameTime;

        this.m_5634_(0.5F);

        if (hunger > 6) {
            this.addHunger(-1);
        }
    }
    
    /**
     * Takes the stack with the highest food value, keeping the first found on ties, eats one item,
     * and drops the stack from the list if it empties. Hunger rises by the value up to 20, and
     * from level 5 health rises by half the value, so a value of 8 heals 4.
     */
    private boolean tryEatFood() {
        ItemStack bestFood = ItemStack.f_41583_;
        int bestFoodValue = 0;
        
        for (ItemStack stack : this.stolenItems) {
            int foodValue = getFoodValue(stack);
            if (foodValue > bestFoodValue) {
                bestFood = stack;
                bestFoodValue = foodValue;
            }
        }
        
        if (!bestFood.m_41619_() && bestFoodValue > 0) {
            bestFood.m_41774_(1);
            if (bestFood.m_41619_()) {
                this.stolenItems.remove(bestFood);
            }
            
            this.addHunger(bestFoodValue);

            if (this.getBossLevel() >= 5) {
                float healAmount = bestFoodValue * 0.5f;
                this.m_5634_(healAmount);
            }
            
            this.m_5496_(SoundEvents.f_11912_, 1.0F, 1.0F);
            this.m_6674_(InteractionHand.MAIN_HAND);

            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                for (int i = 0; i < 8; i++) {
                    serverLevel.m_8767_(ParticleTypes.f_123748_, 
                        this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                        this.m_20186_() + this.m_20192_(),
                        this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 0.5,
                        1, 0, 0, 0, 0);
                }
            }
            
            return true;
        }
        
        return false;
    }
    
    /**
     * A fixed table of values per item; anything not listed scores 0, so tryEatFood never selects
     * it.
     */
    private int getFoodValue(ItemStack stack) {
        if (stack.m_41619_()) return 0;

        if (stack.m_150930_(Items.f_42437_)) return 10;
        if (stack.m_150930_(Items.f_42436_) || stack.m_150930_(Items.f_42677_)) return 8;
        if (stack.m_150930_(Items.f_42580_) || stack.m_150930_(Items.f_42486_)) return 8;
        if (stack.m_150930_(Items.f_42659_) || stack.m_150930_(Items.f_42582_) || 
            stack.m_150930_(Items.f_42530_) || stack.m_150930_(Items.f_42531_) || 
            stack.m_150930_(Items.f_42698_)) return 6;
        if (stack.m_150930_(Items.f_42699_)) return 10;
        if (stack.m_150930_(Items.f_42400_) || stack.m_150930_(Items.f_42734_) || 
            stack.m_150930_(Items.f_42718_)) return 6;
        if (stack.m_150930_(Items.f_42687_) || stack.m_150930_(Items.f_42406_) || 
            stack.m_150930_(Items.f_42674_)) return 5;
        if (stack.m_150930_(Items.f_42502_)) return 14;
        if (stack.m_150930_(Items.f_42579_) || stack.m_150930_(Items.f_42485_) || 
            stack.m_150930_(Items.f_42658_) || stack.m_150930_(Items.f_42527_) || 
            stack.m_150930_(Items.f_42526_)) return 2;
        if (stack.m_150930_(Items.f_42581_) || stack.m_150930_(Items.f_42697_)) return 2;
        if (stack.m_150930_(Items.f_42410_)) return 4;
        if (stack.m_150930_(Items.f_42619_)) return 3;
        if (stack.m_150930_(Items.f_42620_)) return 1;
        if (stack.m_150930_(Items.f_42572_)) return 2;
        if (stack.m_150930_(Items.f_42780_) || stack.m_150930_(Items.f_151079_) || 
            stack.m_150930_(Items.f_42575_)) return 2;
        
        return 0;
    }
    
    /**
     * Only while not hostile. A living Animal target is kept. The next hunt is scheduled before
     * searching, so an empty search still waits 200 ticks. The nearest valid animal within 16
     * blocks by squared distance becomes the target and the path is set at speed 1.15.
     */
    private void huntNearbyAnimals(ServerLevel serverLevel) {
        if (serverLevel == null || this.isHostile()) {
            return;
        }
        
        if (this.m_5448_() instanceof Animal existing && existing.m_6084_()) {
            return;
        }
        
        long gameTime = serverLevel.m_46467_();
        if (gameTime < this.nextFoodHuntTime) {
            return;
        }
        this.nextFoodHuntTime = gameTime + 200L;

        double radius = 16.0D;
        List<Animal> candidates = serverLevel.m_6443_(
            Animal.class,
            this.m_20191_().m_82400_(radius),
            this::isValidFoodAnimal);

        if (candidates.isEmpty()) {
            return;
        }

        Animal target = candidates.stream()
            .min(Comparator.comparingDouble(candidate -> this.m_20280_(candidate)))
            .orElse(null);
        if (target == null) {
            return;
        }

        this.m_6710_(target);
        this.m_21573_().m_5624_(target, 1.15D);
    }
    
    /**
     * Rejects animals that fail m_6084_, pass m_6162_, or are tamable animals passing m_21824_,
     * then accepts only the six listed entity types.
     */
    private boolean isValidFoodAnimal(Animal animal) {
        if (animal == null || !animal.m_6084_() || animal.m_6162_()) {
            return false;
        }

        if (animal instanceof TamableAnimal tamable && tamable.m_21824_()) {
            return false;
        }
        
        EntityType<?> type = animal.m_6095_();
        return type == EntityType.f_20557_ || 
               type == EntityType.f_20520_ || 
               type == EntityType.f_20510_ ||
               type == EntityType.f_20555_ ||
               type == EntityType.f_20517_ ||
               type == EntityType.f_20504_;
    }

    /**
     * Leaves the bed when sleeping is no longer allowed or the bed is gone. Otherwise it looks for
     * a free bed head within 4 blocks, paths toward it while farther than 2 blocks, since the
     * squared limit is 4.0, and once close marks the bed and lies down on it.
     */
    private void updateFriendlyBedBehavior() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!canFriendlySleep(serverLevel)) {
            if (this.m_5803_()) {
                this.m_5796_();
            }
            return;
        }

        if (this.m_5803_()) {
            Optional<BlockPos> sleepingPos = this.m_21257_();
            if (sleepingPos.isEmpty()) {
                this.m_5796_();
            } else {
                BlockState state = serverLevel.m_8055_(sleepingPos.get());
                if (!(state.m_60734_() instanceof BedBlock)) {
                    this.m_5796_();
                }
            }
            return;
        }

        BlockPos bedPos = findNearbyAvailableBed(serverLevel, this.m_20183_(), 4);
        if (bedPos == null) {
            return;
        }

        Vec3 bedCenter = Vec3.m_82539_(bedPos);
        if (this.m_20182_().m_82557_(bedCenter) > 4.0D) {
            this.m_21573_().m_26519_(bedCenter.f_82479_, bedPos.m_123342_(), bedCenter.f_82481_, 1.05D);
            return;
        }

        BlockState state = serverLevel.m_8055_(bedPos);
        if (state.m_60734_() instanceof BedBlock && !state.m_61143_(BedBlock.f_49441_)) {
            serverLevel.m_7731_(bedPos, state.m_61124_(BedBlock.f_49441_, true), 3);
            this.m_6027_(bedCenter.f_82479_, bedCenter.f_82480_ + 0.4D, bedCenter.f_82481_);
            this.m_5802_(bedPos);
            this.m_21573_().m_26573_();
            this.m_20256_(Vec3.f_82478_);
        }
    }

    /**
     * Sleeping is allowed only at level 2 or below, while calm, and while either m_46462_ or
     * m_46470_ holds for the level.
     */
    private boolean canFriendlySleep(ServerLevel level) {
        return this.getBossLevel() <= 2 && !this.isAngry() && (level.m_46462_() || level.m_46470_());
    }

    /**
     * Scans a 9 by 3 by 9 box for radius 4, that is 243 positions, and returns the first head part
     * whose f_49441_ property is false. The cursor is reused on each step, so the result is
     * returned through m_7949_ to give the caller a position of its own.
     */
    private BlockPos findNearbyAvailableBed(ServerLevel level, BlockPos origin, int radius) {
        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -1; dy <= 1; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    cursor.m_122178_(origin.m_123341_() + dx, origin.m_123342_() + dy, origin.m_123343_() + dz);
                    BlockState state = level.m_8055_(cursor);
                    if (state.m_60734_() instanceof BedBlock
                        && state.m_61143_(BedBlock.f_49440_) == BedPart.HEAD
                        && !state.m_61143_(BedBlock.f_49441_)) {
                        return cursor.m_7949_();
                    }
                }
            }
        }

        return null;
    }

    /**
     * While m_20077_ holds the boss is pushed up by 0.1 each tick, and from level 5 tries a lava
     * escape every 20 ticks. A fall faster than 0.5 per tick, with the block five below passing
     * m_46859_, below y 10 at level 10 or higher, tries a fall escape every 10 ticks.
     */
    private void handleDangerousEnvironment() {
        if (this.m_20077_()) {
            this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.1D, 0.0D));

            if (this.getBossLevel() >= 5 && this.f_19797_ % 20 == 0) {
                attemptLavaEscape();
            }
        }

        if (!this.m_20096_() && this.m_20184_().f_82480_ < -0.5D) {
            BlockPos below = this.m_20183_().m_6625_(5);
            if (this.m_9236_().m_46859_(below) && this.m_20186_() < 10 && this.getBossLevel() >= 10) {
                if (this.f_19797_ % 10 == 0) {
                    attemptFallEscape();
                }
            }
        }

        // Below level 10, while m_5842_ holds and the m_20146_ value is under 100, each tick adds
        // 0.15 upward.
        if (this.m_5842_() && !this.m_6040_()) {
            if (this.m_20146_() < 100) {
                this.m_20256_(this.m_20184_().m_82520_(0.0D, 0.15D, 0.0D));
            }
        }
    }

    /**
     * Up to 16 random tries at 5 to 10 blocks in a random direction, truncated to whole offsets:
     * angle 0 with distance 7.3 gives dx 7 and dz 0. The first spot whose ground passes m_60804_
     * and whose fluid state fails m_76170_ wins, and the boss lands on top of it.
     */
    private void attemptLavaEscape() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;

        BlockPos current = this.m_20183_();
        for (int i = 0; i < 16; i++) {
            double angle = this.f_19796_.m_188500_() * Math.PI * 2;
            double distance = 5 + this.f_19796_.m_188500_() * 5;
            int dx = (int) (Math.cos(angle) * distance);
            int dz = (int) (Math.sin(angle) * distance);

            BlockPos testPos = current.m_7918_(dx, 0, dz);
            BlockPos ground = findGroundBelow(testPos, 10);

            if (ground != null) {
                BlockState state = serverLevel.m_8055_(ground);
                if (state.m_60804_(serverLevel, ground) && !state.m_60819_().m_76170_()) {
                    this.m_6021_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
                    this.playTeleportSound();
                    return;
                }
            }
        }
    }

    /**
     * Looks up to 50 blocks down and moves the boss on top of ground found above y 0; if none is
     * found, nothing happens.
     */
    private void attemptFallEscape() {
        if (!(this.m_9236_() instanceof ServerLevel)) return;
        
        BlockPos current = this.m_20183_();
        BlockPos ground = findGroundBelow(current, 50);
        
        if (ground != null && ground.m_123342_() > 0) {
            this.m_6021_(ground.m_123341_() + 0.5, ground.m_123342_() + 1, ground.m_123343_() + 0.5);
            this.playTeleportSound();
        }
    }

    /**
     * Starts at the given position itself, offset 0, so a qualifying start is returned unchanged;
     * a depth of 10 checks offsets 0 to 9.
     */
    private BlockPos findGroundBelow(BlockPos start, int maxDepth) {
        for (int y = 0; y < maxDepth; y++) {
            BlockPos below = start.m_6625_(y);
            if (this.m_9236_().m_8055_(below).m_60804_(this.m_9236_(), below)) {
                return below;
            }
        }
        return null;
    }

    /**
     * Tiers run from 100 down to 15, so the angry title only appears below level 15. Level 20
     * named Vorn gives the master title, then " \"Vorn\"", then " §f[Lv 20]".
     */
    private String buildBossBarTitle() {
        int level = this.getBossLevel();
        String bossTitle;
        
        if (level >= 100) {
            bossTitle = "§5§l◈ LEGENDARY BOSS";
        } else if (level >= 75) {
            bossTitle = "§d§l✦ MYTHIC BOSS";
        } else if (level >= 50) {
            bossTitle = "§4§l★ ULTIMATE BOSS";
        } else if (level >= 30) {
            bossTitle = "§c§l⚔ ELITE BOSS";
        } else if (level >= 15) {
            bossTitle = "§6§l⚡ MASTER BOSS";
        } else if (this.isAngry()) {
            bossTitle = "§cAngry Evil Companion";
        } else {
            bossTitle = "Evil Companion";
        }
        
        this.ensureBossName();
        String namePart = (bossName != null) ? " \"" + bossName + "\"" : "";
        
        return bossTitle + namePart + " §f[Lv " + level + "]";
    }

    /**
     * Only while hostile. With no assigned player online the target is cleared. A current player
     * target under truce is cleared with no retarget this tick, and one who is an online assigned
     * player is kept. Any other target, including non-players, is replaced by the nearest assigned
     * player in this level not under truce, or by null when there is none.
     */
    private void maintainAssignedTarget() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!this.isHostile()) {
            return;
        }

        List<ServerPlayer> onlineAssigned = getOnlineAssignedPlayers(serverLevel);
        if (onlineAssigned.isEmpty()) {
            this.m_6710_(null);
            return;
        }

        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget instanceof ServerPlayer currentPlayer) {
            if (BossSpawnManager.getInstance()
                .isPlayerUnderTruce(currentPlayer.m_20148_(), serverLevel.m_46467_())) {
                this.m_6710_(null);
                return;
            }

            if (onlineAssigned.stream()
                .anyMatch(player -> player.m_20148_().equals(currentPlayer.m_20148_()))) {
                return;
            }
        }

        ServerPlayer nearest = null;
        double nearestDistance = Double.MAX_VALUE;

        for (ServerPlayer player : onlineAssigned) {
            if (player.m_284548_() != serverLevel) {
                continue;
            }
            if (BossSpawnManager.getInstance()
                .isPlayerUnderTruce(player.m_20148_(), serverLevel.m_46467_())) {
                continue;
            }

            double dist = this.m_20280_(player);
            if (nearest == null || dist < nearestDistance) {
                nearest = player;
                nearestDistance = dist;
            }
        }

        this.m_6710_(nearest);
    }
    
    private boolean shouldHuntVillager() {
        return this.isAngry() && this.getBossLevel() <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
    }
    
    /**
     * An unbound boss may target any player. On the server, truce and death pauses block targeting
     * before hostility is even checked.
     */
    private boolean shouldTargetPlayer(Player player) {
        boolean hasAssignments = !this.assignedPlayers.isEmpty();
        boolean isAssigned = this.isAssignedToPlayer(player.m_20148_());
        
        if (hasAssignments && !isAssigned) {
            return false;
        }
        
        if (player instanceof ServerPlayer serverPlayer && this.m_9236_() instanceof ServerLevel serverLevel) {
            if (BossSpawnManager.getInstance()
                .isPlayerUnderTruce(serverPlayer.m_20148_(), serverLevel.m_46467_())) {
                return false;
            }
            // A fallen player is not picked while their death cooldown or the all-players pause
            // holds; updateDeathCooldowns would only drop them after the attack goal struck.
            if (this.isPlayerOnDeathCooldown(serverPlayer.m_20148_()) || isAllPlayersPauseActive(serverLevel.m_46467_())) {
                return false;
            }
        }
        
        return this.isHostile();
    }
    
    private boolean shouldHuntAnimal(Animal animal) {
        if (!shouldHuntVillager()) {
            return false;
        }

        if (animal instanceof TamableAnimal tamable && tamable.m_21824_()) {
            return false;
        }
        
        return true;
    }

    /**
     * Only while calm. For every iron golem within 24 blocks, aiming at the boss or last hurt by
     * it is cleared, and m_21662_ is called on neutral ones.
     */
    private void calmNearbyGolems() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.getBossLevel() > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get() || this.isAngry()) {
            return;
        }

        AABB searchArea = this.m_20191_().m_82400_(24.0D);
        List<IronGolem> golems = serverLevel.m_45976_(IronGolem.class, searchArea);
        for (IronGolem golem : golems) {
            if (golem.m_5448_() == this) {
                golem.m_6710_(null);
            }
            if (golem instanceof NeutralMob neutral) {
                neutral.m_21662_();
            }
            if (golem.m_21188_() == this) {
                golem.m_6703_(null);
            }
        }
    }

    /**
     * Answers true for iron golems while calm by level and anger, and otherwise defers to the
     * parent.
     */
    @Override
    public boolean m_7307_(@Nonnull Entity entity) {
        if (entity instanceof IronGolem && this.getBossLevel() <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get() && !this.isAngry()) {
            return true;
        }
        return super.m_7307_(entity);
    }

    /**
     * Checks the level alone, ignoring anger, so an angry low-level boss still counts as in this
     * phase.
     */
    private boolean isUnhostilePhase() {
        return this.getBossLevel() <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get();
    }

    /**
     * In the low-level phase, once per configured interval, monsters within 16 blocks with no
     * living target that pass m_6779_ for the boss are set to target it; other bosses of this
     * class are excluded. The boss's own goal at priority 4 then fights them while calm.
     */
    private void encourageHostilesToTargetBoss() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!isUnhostilePhase()) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        long hostileAttractInterval = EvilCompanionConfig.HOSTILE_ATTRACT_INTERVAL.get() * 20L;

        if (gameTime - this.lastHostileAttractGameTime < hostileAttractInterval) {
            return;
        }
        this.lastHostileAttractGameTime = gameTime;

        AABB searchArea = this.m_20191_().m_82400_(16.0D);
        List<Monster> hostiles = serverLevel.m_6443_(Monster.class, searchArea, mob -> mob != this && !(mob instanceof PlayerBoss));

        for (Monster monster : hostiles) {
            LivingEntity currentTarget = monster.m_5448_();
            if ((currentTarget != null && currentTarget.m_6084_()) || !monster.m_6779_(this)) {
                continue;
            }

            monster.m_6710_(this);
        }
    }
    
    /**
     * Rate-limited by config seconds: with 30 seconds, 600 ticks must pass between requests, and
     * attacks landing in between send nothing. The aggressor's display name is put in the message.
     */
    private void requestHelpFromPlayers(LivingEntity aggressor) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        long helpMessageCooldown = EvilCompanionConfig.HELP_MESSAGE_COOLDOWN.get() * 20L;

        if (gameTime - this.lastHelpMessageGameTime < helpMessageCooldown) {
            return;
        }
        this.lastHelpMessageGameTime = gameTime;

        String aggressorName = aggressor.m_5446_().getString();
        Component message = Component.m_237113_(String.format("§e%s is under attack by %s! They need backup.", getBossName(), aggressorName));
        broadcastStatToAssignedPlayers(message);
    }

    /**
     * Only lowers anger at or below the level cap; above it the flag stays as it is. With a
     * calm-down time of 60 seconds, the boss calms 1200 ticks after the last setAngry call.
     */
    private void tickAngerCooldown() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (!this.isAngry()) {
            return;
        }

        if (this.getBossLevel() > EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
            return;
        }

        long calmDownTicks = EvilCompanionConfig.CALM_DOWN_TIME.get() * 20L;
        if (serverLevel.m_46467_() - this.lastAngryGameTime >= calmDownTicks) {
            this.setAngry(false);
        }
    }

    /**
     * Only while not hostile and once per configured interval. Each utility slot that is still
     * empty gets a crafting attempt, and every success is announced with a swing.
     */
    private void maybeCraftUtilityItems() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        if (this.isHostile()) {
            return;
        }

        long utilityCraftInterval = EvilCompanionConfig.UTILITY_CRAFT_INTERVAL.get() * 20L;
        if (serverLevel.m_46467_() - this.lastUtilityCraftTick < utilityCraftInterval) {
            return;
        }
        this.lastUtilityCraftTick = serverLevel.m_46467_();

        if (this.utilityAxe.m_41619_()) {
            ItemStack craftedAxe = this.tryCraftAxe();
            if (!craftedAxe.m_41619_()) {
                this.utilityAxe = craftedAxe;
                this.m_6674_(InteractionHand.MAIN_HAND);
                announceCraft(craftedAxe);
            }
        }

        if (this.utilityPickaxe.m_41619_()) {
            ItemStack craftedPickaxe = this.tryCraftPickaxe();
            if (!craftedPickaxe.m_41619_()) {
                this.utilityPickaxe = craftedPickaxe;
                this.m_6674_(InteractionHand.MAIN_HAND);
                announceCraft(craftedPickaxe);
            }
        }

        if (this.utilityShovel.m_41619_()) {
            ItemStack craftedShovel = this.tryCraftShovel();
            if (!craftedShovel.m_41619_()) {
                this.utilityShovel = craftedShovel;
                this.m_6674_(InteractionHand.MAIN_HAND);
                announceCraft(craftedShovel);
            }
        }
    }

    /**
     * Gathers item entities within 1.5 blocks of the block box; each stack that passes the
     * predicate goes into the stolen inventory and its entity is discarded. The sound and swing
     * play once per call, not per item.
     */
    public void collectDropsMatching(BlockPos origin, Predicate<ItemStack> predicate) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        AABB area = new AABB(origin).m_82400_(1.5);
        boolean collected = false;
        for (ItemEntity itemEntity : serverLevel.m_45976_(ItemEntity.class, area)) {
            ItemStack stack = itemEntity.m_32055_();
            if (!stack.m_41619_() && predicate.test(stack)) {
                this.addItemToInventory(stack);
                itemEntity.m_146870_();
                collected = true;
            }
        }
        if (collected) {
            this.playStealSound();
            this.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Makes sure a suitable tool exists, picks the one for the block, and equips it; a block that
     * matches none of the tags leaves the hands as they are.
     */
    public void prepareUtilityForBlock(BlockState state) {
        if (state == null) {
            return;
        }
        this.ensureUtilityToolForBlock(state);
        ItemStack tool = this.selectUtilityTool(state);
        if (!tool.m_41619_()) {
            this.equipUtilityTool(tool);
        }
    }

    /**
     * The tag tested first leads to ensureUtilityPickaxe, the next two to ensureUtilityAxe, and
     * the last to ensureUtilityShovel; only the first matching branch runs.
     */
    private void ensureUtilityToolForBlock(BlockState state) {
        if (state == null) {
            return;
        }
        if (state.m_204336_(BlockTags.f_144282_)) {
            this.ensureUtilityPickaxe();
        } else if (state.m_204336_(BlockTags.f_144280_) || state.m_204336_(BlockTags.f_13106_)) {
            this.ensureUtilityAxe();
        } else if (state.m_204336_(BlockTags.f_144283_)) {
            this.ensureUtilityShovel();
        }
    }

    /**
     * Does nothing outside utility mode. The cached combat items return to both hands and the
     * caches are emptied; the utility tool stays in its field for later use.
     */
    public void releaseUtilityTool() {
        if (!this.usingUtilityTool) {
            return;
        }
        this.m_8061_(EquipmentSlot.MAINHAND, this.cachedCombatMainHand);
        this.m_8061_(EquipmentSlot.OFFHAND, this.cachedCombatOffHand);
        this.cachedCombatMainHand = ItemStack.f_41583_;
        this.cachedCombatOffHand = ItemStack.f_41583_;
        this.usingUtilityTool = false;
    }

    /**
     * The hands are cached only when entering utility mode, so swapping one tool for another keeps
     * the original combat items. Holding the same tool already, per m_150942_, does nothing. The
     * off hand is emptied while a tool is held.
     */
    private void equipUtilityTool(ItemStack tool) {
        if (tool.m_41619_()) {
            return;
        }
        if (this.usingUtilityTool && ItemStack.m_150942_(this.m_21205_(), tool)) {
            return;
        }
        if (!this.usingUtilityTool) {
            this.cachedCombatMainHand = this.m_21205_().m_41777_();
            this.cachedCombatOffHand = this.m_21206_().m_41777_();
        }
        this.m_8061_(EquipmentSlot.MAINHAND, tool.m_41777_());
        this.m_8061_(EquipmentSlot.OFFHAND, ItemStack.f_41583_);
        this.usingUtilityTool = true;
    }

    /**
     * Picks the stored tool by tag and may return an empty stack if that tool was never obtained.
     */
    private ItemStack selectUtilityTool(BlockState state) {
        if (state.m_204336_(BlockTags.f_144280_) || state.m_204336_(BlockTags.f_13106_)) {
            return this.utilityAxe;
        }
        if (state.m_204336_(BlockTags.f_144283_)) {
            return this.utilityShovel;
        }
        if (state.m_204336_(BlockTags.f_144282_)) {
            return this.utilityPickaxe;
        }
        return ItemStack.f_41583_;
    }

    /**
     * A damageable stack counts as usable only while its damage is below maximum minus 1, leaving
     * at least two uses: with a maximum of 59 it stays usable up to damage 57.
     */
    private boolean hasUsableTool(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        if (stack.m_41763_()) {
            return stack.m_41773_() < stack.m_41776_() - 1;
        }
        return true;
    }

    /**
     * Splits one item off the first matching stack, shrinks that stack, and removes it through the
     * iterator if it empties, which keeps the loop valid while the list changes.
     */
    private ItemStack claimToolFromInventory(Predicate<ItemStack> predicate) {
        Iterator<ItemStack> iterator = this.stolenItems.iterator();
        while (iterator.hasNext()) {
            ItemStack stack = iterator.next();
            if (predicate.test(stack)) {
                ItemStack tool = stack.m_41777_();
                tool.m_41764_(1);
                stack.m_41774_(1);
                if (stack.m_41619_()) {
                    iterator.remove();
                }
                return tool;
            }
        }
        return ItemStack.f_41583_;
    }

    /**
     * A usable tool is kept. Otherwise one is taken from the inventory, or crafted and announced
     * if none is found. If both fail, the old tool is returned even when worn or empty.
     */
    private ItemStack ensureUtilityPickaxe() {
        if (this.hasUsableTool(this.utilityPickaxe)) {
            return this.utilityPickaxe;
        }
        ItemStack tool = this.claimToolFromInventory(stack -> stack.m_41720_() instanceof PickaxeItem);
        if (tool.m_41619_()) {
            tool = this.tryCraftPickaxe();
            if (!tool.m_41619_()) {
                this.announceCraft(tool);
            }
        }
        if (!tool.m_41619_()) {
            this.utilityPickaxe = tool;
        }
        return this.utilityPickaxe;
    }

    private ItemStack ensureUtilityAxe() {
        if (this.hasUsableTool(this.utilityAxe)) {
            return this.utilityAxe;
        }
        ItemStack tool = this.claimToolFromInventory(stack -> stack.m_41720_() instanceof AxeItem);
        if (tool.m_41619_()) {
            tool = this.tryCraftAxe();
            if (!tool.m_41619_()) {
                this.announceCraft(tool);
            }
        }
        if (!tool.m_41619_()) {
            this.utilityAxe = tool;
        }
        return this.utilityAxe;
    }

    private ItemStack ensureUtilityShovel() {
        if (this.hasUsableTool(this.utilityShovel)) {
            return this.utilityShovel;
        }
        ItemStack tool = this.claimToolFromInventory(stack -> stack.m_41720_() instanceof ShovelItem);
        if (tool.m_41619_()) {
            tool = this.tryCraftShovel();
            if (!tool.m_41619_()) {
                this.announceCraft(tool);
            }
        }
        if (!tool.m_41619_()) {
            this.utilityShovel = tool;
        }
        return this.utilityShovel;
    }

    private void announceCraft(ItemStack tool) {
        if (!(this.m_9236_() instanceof ServerLevel)) {
            return;
        }
        broadcastStatToAssignedPlayers(Component.m_237113_(String.format("§b%s crafted %s.",
            getBossName(), tool.m_41786_().getString())));
    }

    /**
     * Each recipe counts its main material before calling ensureSticksAvailable, so planks are not
     * turned into sticks for a recipe that cannot finish; after that the consume calls succeed.
     * The fallback needs three items from the ItemTags.f_13168_ tag and may turn logs into them.
     */
    private ItemStack tryCraftAxe() {
        if (countExactItem(Items.f_42416_) >= 3 && ensureSticksAvailable(2) && consumeExactItem(Items.f_42416_, 3)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42386_);
        }
        if (ensurePlanksAvailable(3) && ensureSticksAvailable(2)
            && consumeItems(stack -> stack.m_204117_(ItemTags.f_13168_), 3)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42423_);
        }
        return ItemStack.f_41583_;
    }

    /**
     * Three recipes tried in order, each needing three of its material and two sticks; the middle
     * recipe accepts either of two items toward its three.
     */
    private ItemStack tryCraftPickaxe() {
        if (countExactItem(Items.f_42416_) >= 3 && ensureSticksAvailable(2) && consumeExactItem(Items.f_42416_, 3)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42385_);
        }
        if (countItemsMatching(stack -> stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_)) >= 3
            && ensureSticksAvailable(2)
            && consumeItems(stack -> stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_), 3)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42427_);
        }
        if (ensurePlanksAvailable(3) && ensureSticksAvailable(2)
            && consumeItems(stack -> stack.m_204117_(ItemTags.f_13168_), 3)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42422_);
        }
        return ItemStack.f_41583_;
    }

    /**
     * Same order as the pickaxe, but each recipe needs only one of its material plus two sticks.
     */
    private ItemStack tryCraftShovel() {
        if (countExactItem(Items.f_42416_) >= 1 && ensureSticksAvailable(2) && consumeExactItem(Items.f_42416_, 1)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42384_);
        }
        if (countItemsMatching(stack -> stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_)) >= 1
            && ensureSticksAvailable(2)
            && consumeItems(stack -> stack.m_150930_(Items.f_42594_) || stack.m_150930_(Items.f_151035_), 1)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42426_);
        }
        if (ensurePlanksAvailable(1) && ensureSticksAvailable(2)
            && consumeItems(stack -> stack.m_204117_(ItemTags.f_13168_), 1)
            && consumeExactItem(Items.f_42398_, 2)) {
            return new ItemStack(Items.f_42421_);
        }
        return ItemStack.f_41583_;
    }

    /**
     * Converts logs 1 to 4: missing 3 needs ceil(3 / 4) = 1 log and adds 4 items of f_42647_. It
     * recounts by tag at the end, so it only reports true when the requirement is really met.
     */
    private boolean ensurePlanksAvailable(int required) {
        if (required <= 0) {
            return true;
        }
        int current = countItemsMatching(stack -> stack.m_204117_(ItemTags.f_13168_));
        if (current >= required) {
            return true;
        }
        int missing = required - current;
        int logsNeeded = (int) Math.ceil(missing / 4.0D);
        if (!consumeItems(stack -> stack.m_204117_(ItemTags.f_13182_), logsNeeded)) {
            return false;
        }
        addItemToInventory(new ItemStack(Items.f_42647_, logsNeeded * 4));
        return countItemsMatching(stack -> stack.m_204117_(ItemTags.f_13168_)) >= required;
    }

    /**
     * Each operation turns 2 planks into 4 sticks: holding 1 stick and needing 2, one operation
     * runs. Planks are ensured first, which may in turn consume logs.
     */
    private boolean ensureSticksAvailable(int required) {
        if (required <= 0) {
            return true;
        }
        if (countExactItem(Items.f_42398_) >= required) {
            return true;
        }
        int missing = required - countExactItem(Items.f_42398_);
        int craftOperations = (int) Math.ceil(missing / 4.0D);
        if (!ensurePlanksAvailable(craftOperations * 2)) {
            return false;
        }
        if (!consumeItems(stack -> stack.m_204117_(ItemTags.f_13168_), craftOperations * 2)) {
            return false;
        }
        addItemToInventory(new ItemStack(Items.f_42398_, craftOperations * 4));
        return countExactItem(Items.f_42398_) >= required;
    }

    /**
     * Sums item counts across every matching stack, not the number of stacks.
     */
    private int countItemsMatching(Predicate<ItemStack> predicate) {
        int total = 0;
        for (ItemStack stack : this.stolenItems) {
            if (predicate.test(stack)) {
                total += stack.m_41613_();
            }
        }
        return total;
    }

    /**
     * The precheck makes this all or nothing; items are taken from matching stacks in list order,
     * and emptied stacks are removed through the iterator.
     */
    private boolean consumeItems(Predicate<ItemStack> predicate, int count) {
        if (count <= 0) {
            return true;
        }
        if (countItemsMatching(predicate) < count) {
            return false;
        }
        int remaining = count;
        Iterator<ItemStack> iterator = this.stolenItems.iterator();
        while (iterator.hasNext() && remaining > 0) {
            ItemStack stack = iterator.next();
            if (predicate.test(stack)) {
                int removed = Math.min(stack.m_41613_(), remaining);
                stack.m_41774_(removed);
                remaining -= removed;
                if (stack.m_41619_()) {
                    iterator.remove();
                }
            }
        }
        return remaining == 0;
    }

    private int countExactItem(Item item) {
        return countItemsMatching(stack -> stack.m_150930_(item));
    }

    private boolean consumeExactItem(Item item, int count) {
        return consumeItems(stack -> stack.m_150930_(item), count);
    }
    
    /**
     * Needs a target, the server, and a level above the cap; anger alone is not enough. Each block
     * below has its own config threshold and condition, and several are tied to the boss's own
     * tick count.
     */
    private void performSpecialAbilities() {
        LivingEntity target = this.m_5448_();
        
        if (target == null || this.m_9236_().f_46443_) {
            return;
        }

        if (this.getBossLevel() <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get()) {
            return;
        }

        int bossLevel = this.getBossLevel();

        // With the cooldown at zero, each tick has a 1 in 1200 chance to call m_8606_ with its
        // fixed arguments, tell players within 64 blocks, and start a 12000-tick cooldown.
        if (bossLevel >= EvilCompanionConfig.WEATHER_CONTROL_LEVEL.get() && !this.m_9236_().f_46443_) {
            if (weatherChangeCooldown > 0) {
                weatherChangeCooldown--;
            } else {
                if (this.f_19796_.m_188503_(1200) == 0 && this.m_9236_() instanceof ServerLevel serverLevel) {
                    serverLevel.m_8606_(0, 6000, true, true);
                    String weatherMessage = String.format("§5%s summons a thunderstorm!", getBossName());
                    Component component = Component.m_237113_(weatherMessage).m_130940_(ChatFormatting.DARK_PURPLE);
                    this.m_9236_().m_45976_(Player.class, this.m_20191_().m_82400_(64.0D))
                        .forEach(player -> player.m_213846_(component));
                    this.m_6674_(InteractionHand.OFF_HAND);
                    weatherChangeCooldown = 12000;
                }
            }
        }

        if (spawnMobsCooldown > 0) {
            spawnMobsCooldown--;
        }
        
        // Minions come below a health share of 50 - min(level / 2, 30) percent: level 20 gives 40
        // percent, and level 60 or higher bottoms out at 20 percent.
        int healthThreshold = 50 - Math.min(bossLevel / 2, 30);
        if (bossLevel >= EvilCompanionConfig.MINION_SPAWN_LEVEL.get() && this.m_21223_() < this.m_21233_() * (healthThreshold / 100f) && spawnMobsCooldown <= 0) {
            spawnMinions();
            scheduleNextMinionSpawn(bossLevel);
        }

        // Below 30 percent health, if the effect is absent, it is applied at amplifier min(1 +
        // level / 10, 4), so level 25 gets 3.
        int speedBoostLevel = EvilCompanionConfig.SPEED_BOOST_LEVEL.get();
        if (bossLevel >= speedBoostLevel && this.m_21223_() < this.m_21233_() * 0.3f && !this.m_21023_(MobEffects.f_19596_)) {
            int amplifier = Math.min(1 + bossLevel / 10, 4);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 100, amplifier));
            int particleCount = 10 + bossLevel / 2;
            for (int i = 0; i < particleCount; i++) {
                this.m_9236_().m_7106_(ParticleTypes.f_123796_, this.m_20185_() + (this.f_19796_.m_188500_() - 0.5) * 2, 
                        this.m_20186_() + this.f_19796_.m_188500_() * 2, this.m_20189_() + (this.f_19796_.m_188500_() - 0.5) * 2, 0, 0.1, 0);
            }
        }

        // Every 100 ticks if absent, with amplifier min((level - threshold) / 5, 3): 12 levels
        // over the threshold gives 2.
        int regenLevel = EvilCompanionConfig.REGENERATION_LEVEL.get();
        if (bossLevel >= regenLevel && this.f_19797_ % 100 == 0 && !this.m_21023_(MobEffects.f_19605_)) {
            int amplifier = Math.min((bossLevel - regenLevel) / 5, 3);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 100, amplifier));
        }

        int resistLevel = EvilCompanionConfig.RESISTANCE_LEVEL.get();
        if (bossLevel >= resistLevel && this.m_6117_() && !this.m_21023_(MobEffects.f_19606_)) {
            // The cap keeps this amplifier at 1 whatever the level.
            int amplifier = Math.min(1 + (bossLevel - resistLevel) / 15, 1);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, amplifier));
        }

        // Every 20 ticks the current target, if within 3 + level / 10 blocks, is passed 3 + level
        // / 5 to m_20254_; at level 20 that is a 5-block range and a value of 7.
        int fireLevel = EvilCompanionConfig.FIRE_ASPECT_LEVEL.get();
        if (bossLevel >= fireLevel && this.f_19797_ % 20 == 0) {
            double range = 3.0 + bossLevel / 10.0;
            this.m_9236_().m_45976_(LivingEntity.class, this.m_20191_().m_82400_(range))
                .stream()
                .filter(entity -> entity != this && entity == target)
                .forEach(entity -> {
                    int fireDuration = 3 + bossLevel / 5;
                    entity.m_20254_(fireDuration);
                });
        }

        // Below 20 percent health, one bolt at the target every max(60 - level / 2, 20) ticks:
        // level 30 gives 45 and level 80 or above gives 20.
        int lightningLevel = EvilCompanionConfig.LIGHTNING_SUMMON_LEVEL.get();
        if (bossLevel >= lightningLevel && this.m_21223_() < this.m_21233_() * 0.2f) {
            int frequency = Math.max(60 - bossLevel / 2, 20);
            if (this.f_19797_ % frequency == 0 && target != null && this.m_9236_() instanceof ServerLevel serverLevel) {
                LightningBolt lightning = EntityType.f_20465_.m_20615_(serverLevel);
                if (lightning != null) {
                    lightning.m_20219_(target.m_20182_());
                    serverLevel.m_7967_(lightning);
                }
            }
        }

        // Every 200 ticks if absent, with amplifier min((level - threshold) / 10, 2). The jump
        // effect below is reapplied whenever missing, at a fixed amplifier 2 for 400 ticks.
        int strengthLevel = EvilCompanionConfig.STRENGTH_BUFF_LEVEL.get();
        if (bossLevel >= strengthLevel && this.f_19797_ % 200 == 0 && !this.m_21023_(MobEffects.f_19600_)) {
            int amplifier = Math.min((bossLevel - strengthLevel) / 10, 2);
            this.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 200, amplifier));
        }
        
        if (bossLevel >= EvilCompanionConfig.JUMP_BOOST_LEVEL.get() && !this.m_21023_(MobEffects.f_19603_)) {
            this.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 400, 2));
        }
    }
    
    /**
     * With base 60 seconds and minimum 20, that is 1200 and 400 ticks; level 25 reduces by
     * min(5·20, 800) = 100, giving 1100. A minimum larger than the base is clamped down to the
     * base, so the cooldown is then simply the base.
     */
    private void scheduleNextMinionSpawn(int bossLevel) {
        int baseSeconds = Math.max(EvilCompanionConfig.MINION_SPAWN_COOLDOWN_BASE.get(), 1);
        int minSeconds = Math.max(EvilCompanionConfig.MINION_SPAWN_COOLDOWN_MIN.get(), 1);
        int baseTicks = baseSeconds * 20;
        int minTicks = Math.min(baseTicks, minSeconds * 20);
        int reductionTicks = Math.min((bossLevel / 5) * 20, Math.max(0, baseTicks - minTicks));
        this.spawnMobsCooldown = Math.max(baseTicks - reductionTicks, minTicks);
    }
    
    /**
     * Count is min(1 + level / 5, MAX_MINIONS_PER_SPAWN + level / 10): level 20 with a maximum of
     * 3 gives min(5, 5) = 5, placed 72 degrees apart on a circle of radius 2 + 2 = 4. Gear tiers
     * start at level 10, and the effects at 20 and 30 last Integer.MAX_VALUE ticks.
     */
    private void spawnMinions() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        int bossLevel = this.getBossLevel();

        if (bossLevel <= EvilCompanionConfig.UNHOSTILE_LEVEL_CAP.get() || bossLevel < EvilCompanionConfig.MINION_SPAWN_LEVEL.get()) {
            return;
        }

        this.m_6674_(InteractionHand.MAIN_HAND);

        int maxMinions = EvilCompanionConfig.MAX_MINIONS_PER_SPAWN.get();
        int minionCount = Math.min(1 + bossLevel / 5, maxMinions + bossLevel / 10);
        
        for (int i = 0; i < minionCount; i++) {
            Zombie zombie = EntityType.f_20501_.m_20615_(serverLevel);
            if (zombie != null) {
                // Spread minions evenly on a circle around the boss.
                double angle = (Math.PI * 2 / minionCount) * i;
                double distance = 2.0 + bossLevel / 10.0;
                double x = this.m_20185_() + Math.cos(angle) * distance;
                double z = this.m_20189_() + Math.sin(angle) * distance;
                
                zombie.m_7678_(x, this.m_20186_(), z, this.f_19796_.m_188501_() * 360.0F, 0.0F);
                zombie.m_6710_(this.m_5448_());

                if (bossLevel >= 10) {
                    ItemStack sword = new ItemStack(bossLevel >= 20 ? Items.f_42388_ : Items.f_42383_);
                    if (bossLevel >= 30) {
                        enchantItem(sword, Enchantments.f_44977_, Math.min((bossLevel - 30) / 5, 3));
                    }
                    zombie.m_8061_(EquipmentSlot.MAINHAND, sword);
                    
                    ItemStack helmet = new ItemStack(bossLevel >= 25 ? Items.f_42472_ : Items.f_42468_);
                    zombie.m_8061_(EquipmentSlot.HEAD, helmet);
                    
                    if (bossLevel >= 15) {
                        zombie.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42469_));
                    }
                }

                if (bossLevel >= 20) {
                    zombie.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0));
                }
                
                if (bossLevel >= 30) {
                    zombie.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 0));
                }
                serverLevel.m_7967_(zombie);
                
                for (int j = 0; j < 20; j++) {
                    serverLevel.m_8767_(ParticleTypes.f_123760_, x + (this.f_19796_.m_188500_() - 0.5), 
                        this.m_20186_() + this.f_19796_.m_188500_() * 2, z + (this.f_19796_.m_188500_() - 0.5), 1, 0, 0, 0, 0.1);
                }
            }
        }

        // Only assigned players within 24 blocks are told; from level 30 the message calls the
        // minions powerful.
        String bossName = getBossName();
        String message = bossLevel >= 30 
            ? String.format("§4%s summons %d powerful minions!", bossName, minionCount)
            : String.format("§c%s summons %d minions!", bossName, minionCount);
        for (ServerPlayer player : getAssignedPlayersInRange(serverLevel, 24.0)) {
            player.m_213846_(Component.m_237113_(message));
        }
    }

    private void detectAndFixStuckState() {
        Vec3 currentPos = this.m_20182_();
        double distanceMoved = currentPos.m_82554_(lastTickPosition);

        // Movement under 0.1 blocks since the last tick counts as stuck while the boss is trying to
        // move. The counter resets on any larger move, and while it stands idle.
        if (distanceMoved < 0.1 && isTryingToMove()) {
            stuckTicks++;
        } else {
            stuckTicks = 0;
        }

        lastTickPosition = currentPos;

        int stuckThreshold = EvilCompanionConfig.STUCK_DETECTION_TICKS.get();
        // The count runs on, so unstuck's fallback teleport beyond twice the threshold can come.
        if (stuckTicks > 0 && stuckTicks % stuckThreshold == 0) {
            unstuck();
        }
    }

    /**
     * Trying to move: a path to follow or a living target to reach. Only then does standing still
     * mean being stuck.
     */
    public boolean isTryingToMove() {
        LivingEntity target = this.m_5448_();
        return (target != null && target.m_6084_()) || !this.m_21573_().m_26571_();
    }

    /**
     * Stops the current path, asks the escape goal to head for the target or the nearest assigned
     * player within 16 blocks, forces a wander and, in water or when m_20077_ holds, triggers
     * m_24901_. The random hop of 2 to 5 blocks needs more than twice the threshold, no target,
     * and m_5912_ false: at threshold 40 the calls at 40 and 80 skip it, the one at 120 does it.
     */
    private void unstuck() {
        this.m_21573_().m_26573_();

        BlockPos targetPos = null;
        LivingEntity target = this.m_5448_();
        if (target != null) {
            targetPos = target.m_20183_();
        } else {
            ServerPlayer nearest = getNearestAssignedPlayer(16.0);
            if (nearest != null) {
                targetPos = nearest.m_20183_();
            }
        }

        requestEscapeFromTerrain(targetPos);

        if (wanderGoal != null) {
            wanderGoal.forceTrigger();
        }

        if (this.m_20069_() || this.m_20077_()) {
            this.m_21569_().m_24901_();
        }

        if (stuckTicks > EvilCompanionConfig.STUCK_DETECTION_TICKS.get() * 2 && this.m_5448_() == null && !this.m_5912_()) {
            Vec3 currentPos = this.m_20182_();
            double angle = this.m_217043_().m_188500_() * Math.PI * 2;
            double distance = 2.0 + this.m_217043_().m_188500_() * 3.0;
            double newX = currentPos.f_82479_ + Math.cos(angle) * distance;
            double newZ = currentPos.f_82481_ + Math.sin(angle) * distance;
            
            this.m_6021_(newX, currentPos.f_82480_, newZ);
            
            if (this.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123759_, 
                    this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 
                    5, 0.3, 0.5, 0.3, 0.05);
            }
        }
    }

    /**
     * The cooldown counts down one per tick. When idle, each tick has a 20 percent chance; a
     * failed roll leaves the cooldown at zero, so it tries again next tick. After an action the
     * cooldown resets to the config interval.
     */
    private void performIdleActions() {
        if (idleActionCooldown > 0) {
            idleActionCooldown--;
            return;
        }

        if (this.m_5448_() != null || this.m_5912_() || this.m_20160_()) {
            return;
        }

        int actionChance = 20;
        if (this.m_217043_().m_188503_(100) >= actionChance) {
            return;
        }

        // Five equally likely actions; the jump needs m_20096_, and the sound action plays nothing
        // below level 5.
        int action = this.m_217043_().m_188503_(5);

        switch (action) {
            case 0 -> {
                if (this.m_20096_()) {
                    this.m_21569_().m_24901_();
                    this.m_5496_(SoundEvents.f_12469_, 0.3f, 1.0f + this.m_217043_().m_188501_() * 0.2f);
                }
            }
            case 1 -> {
                if (this.m_9236_() instanceof ServerLevel serverLevel) {
                    for (int i = 0; i < 8; i++) {
                        double offsetX = (this.m_217043_().m_188500_() - 0.5) * 0.5;
                        double offsetY = this.m_217043_().m_188500_() * 1.5;
                        double offsetZ = (this.m_217043_().m_188500_() - 0.5) * 0.5;
                        serverLevel.m_8767_(
                            this.getBossLevel() > 10 ? ParticleTypes.f_123810_ : ParticleTypes.f_123748_,
                            this.m_20185_() + offsetX, this.m_20186_() + offsetY, this.m_20189_() + offsetZ,
                            1, 0, 0.1, 0, 0.02);
                    }
                }
            }
            case 2 -> {
                this.m_6674_(InteractionHand.MAIN_HAND);
                if (this.m_217043_().m_188499_()) {
                    this.m_6674_(InteractionHand.OFF_HAND);
                }
            }
            case 3 -> {
                if (this.getBossLevel() >= 15) {
                    this.m_5496_(SoundEvents.f_11899_, 0.4f, 0.8f);
                } else if (this.getBossLevel() >= 5) {
                    this.m_5496_(SoundEvents.f_12503_, 0.5f, 0.7f);
                }
            }
            case 4 -> {
                this.m_146922_(this.m_146908_() + (this.m_217043_().m_188501_() - 0.5f) * 60);
            }
        }

        idleActionCooldown = EvilCompanionConfig.IDLE_ACTION_INTERVAL.get();
    }

    /**
     * Nothing here runs when the per-player cooldown config is 0 or less, including the
     * all-players pause. Expired entries are pruned first. While every online assigned player
     * fails m_6084_, the pause time is refreshed each tick, so the pause counts from the last tick
     * in which all were down; the announcement is made once per such episode.
     */
    private void updateDeathCooldowns() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        int cooldownSeconds = EvilCompanionConfig.PLAYER_DEATH_COOLDOWN.get();

        if (cooldownSeconds <= 0) {
            return;
        }

        long cooldownTicks = (long) cooldownSeconds * 20;

        playerDeathCooldowns.entrySet().removeIf(entry -> 
            gameTime - entry.getValue() >= cooldownTicks);

        List<ServerPlayer> onlinePlayers = getOnlineAssignedPlayers(serverLevel);
        if (!onlinePlayers.isEmpty()) {
            boolean allDead = onlinePlayers.stream().allMatch(p -> !p.m_6084_());

            if (allDead) {
                lastAllPlayersDeathTime = gameTime;
                this.m_6710_(null);

                if (!allPlayersDownAnnounced) {
                    String message = String.format("§e%s waits as all players have fallen...", getBossName());
                    broadcastStatToAssignedPlayers(Component.m_237113_(message));
                    allPlayersDownAnnounced = true;
                }
            } else if (allPlayersDownAnnounced) {
                allPlayersDownAnnounced = false;
            }
        }
        
        else if (allPlayersDownAnnounced) {
            allPlayersDownAnnounced = false;
        }

        if (isAllPlayersPauseActive(gameTime)) {
            if (this.m_5448_() != null) {
                this.m_6710_(null);
            }
            return;
        }

        // A target on death cooldown is dropped, and if it is closer than the configured distance
        // the boss teleports away from it.
        LivingEntity currentTarget = this.m_5448_();
        if (currentTarget instanceof ServerPlayer player && 
            isPlayerOnDeathCooldown(player.m_20148_(), gameTime, cooldownTicks)) {
            this.m_6710_(null);

            double teleportDist = EvilCompanionConfig.DEATH_COOLDOWN_TELEPORT_DISTANCE.get();
            if (teleportDist > 0 && this.m_20270_(player) < teleportDist) {
                teleportAwayFromPlayer(player);
            }
        }
    }

    /**
     * Active when enabled and less than the configured time has passed since all players were last
     * down: 30 seconds means 600 ticks.
     */
    private boolean isAllPlayersPauseActive(long gameTime) {
        int allPlayersCooldown = EvilCompanionConfig.ALL_PLAYERS_DEATH_COOLDOWN.get();
        return allPlayersCooldown > 0 && gameTime - lastAllPlayersDeathTime < (long) allPlayersCooldown * 20;
    }

    public boolean isPlayerOnDeathCooldown(UUID playerUUID) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return false;
        }

        int cooldownSeconds = EvilCompanionConfig.PLAYER_DEATH_COOLDOWN.get();
        if (cooldownSeconds <= 0) {
            return false;
        }

        long cooldownTicks = (long) cooldownSeconds * 20;
        return isPlayerOnDeathCooldown(playerUUID, serverLevel.m_46467_(), cooldownTicks);
    }

    /**
     * A player with no recorded death is never on cooldown. Expired entries still count as expired
     * here even before updateDeathCooldowns prunes them.
     */
    private boolean isPlayerOnDeathCooldown(UUID playerUUID, long gameTime, long cooldownTicks) {
        Long deathTime = playerDeathCooldowns.get(playerUUID);
        if (deathTime == null) {
            return false;
        }

        return gameTime - deathTime < cooldownTicks;
    }

    /**
     * Records the death only when the cooldown is enabled. The victim gets the message directly
     * and again through the broadcast if they are assigned and online.
     */
    public void onPlayerKilled(ServerPlayer player) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }

        int cooldownSeconds = EvilCompanionConfig.PLAYER_DEATH_COOLDOWN.get();
        if (cooldownSeconds <= 0) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        playerDeathCooldowns.put(player.m_20148_(), gameTime);
        if (this.m_5448_() == player) {
            this.m_6710_(null);
        }

        String message = String.format("§a%s gives %s time to recover... (%d seconds)", 
            getBossName(), player.m_7755_().getString(), cooldownSeconds);
        player.m_213846_(Component.m_237113_(message));
        broadcastStatToAssignedPlayers(Component.m_237113_(message));
    }

    /**
     * Looks for the nearest assigned player in this same level and in Level.f_46430_. If that
     * player stands at y 10 or higher, a nearby safe spot is searched; a failed search or a low
     * player leads to the fixed point.
     */
    private void teleportToSafetyInEnd() {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        Player nearestPlayer = null;
        double nearestDistance = Double.MAX_VALUE;
        
        for (UUID uuid : assignedPlayers) {
            Player player = serverLevel.m_46003_(uuid);
            if (player != null && player.m_9236_().m_46472_() == Level.f_46430_) {
                double distance = this.m_20280_(player);
                if (distance < nearestDistance) {
                    nearestDistance = distance;
                    nearestPlayer = player;
                }
            }
        }
        
        if (nearestPlayer != null && nearestPlayer.m_20186_() >= 10) {
            BlockPos playerPos = nearestPlayer.m_20183_();
            BlockPos safePos = findSafeEndPosition(serverLevel, playerPos, 10);
            
            if (safePos != null) {
                this.m_6021_(safePos.m_123341_() + 0.5, safePos.m_123342_(), safePos.m_123343_() + 0.5);
                this.playTeleportSound();
                return;
            }
        }
        
        // Fall back to a fixed point above the main End island.
        BlockPos spawnPos = new BlockPos(0, 48, 0);
        this.m_6021_(spawnPos.m_123341_() + 0.5, spawnPos.m_123342_(), spawnPos.m_123343_() + 0.5);
        this.playTeleportSound();
    }
    
    /**
     * Ten random columns with offsets from -radius to radius - 1, so radius 10 gives -10 to 9.
     * Each column is scanned from the centre's y + 10 down to y 10 for a spot whose floor fails
     * m_60795_ and passes m_60804_ and whose two blocks above pass m_60795_.
     */
    private BlockPos findSafeEndPosition(ServerLevel level, BlockPos center, int radius) {
        for (int attempt = 0; attempt < 10; attempt++) {
            int x = center.m_123341_() + this.m_217043_().m_188503_(radius * 2) - radius;
            int z = center.m_123343_() + this.m_217043_().m_188503_(radius * 2) - radius;
            
            for (int y = center.m_123342_() + 10; y >= 10; y--) {
                BlockPos checkPos = new BlockPos(x, y, z);
                BlockPos below = checkPos.m_7495_();
                
                if (!level.m_8055_(below).m_60795_() && 
                    level.m_8055_(below).m_60804_(level, below) &&
                    level.m_8055_(checkPos).m_60795_() &&
                    level.m_8055_(checkPos.m_7494_()).m_60795_()) {
                    return checkPos;
                }
            }
        }
        
        return null;
    }

    /**
     * Chooses a point 40 to 60 blocks from the player in a random direction, truncates it to a
     * block position, which rounds toward zero so -3.7 becomes -3, takes the heightmap top there,
     * and lands one block above at the block's corner coordinates.
     */
    private void teleportAwayFromPlayer(Player player) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        
        Vec3 playerPos = player.m_20182_();
        double angle = this.m_217043_().m_188500_() * Math.PI * 2;
        double distance = 40.0 + this.m_217043_().m_188500_() * 20.0;
        double newX = playerPos.f_82479_ + Math.cos(angle) * distance;
        double newZ = playerPos.f_82481_ + Math.sin(angle) * distance;
        double newY = this.m_20186_();

        BlockPos targetPos = new BlockPos((int)newX, (int)newY, (int)newZ);
        BlockPos groundPos = serverLevel.m_5452_(Heightmap.Types.MOTION_BLOCKING, targetPos);

        this.m_6021_(groundPos.m_123341_(), groundPos.m_123342_() + 1, groundPos.m_123343_());
        serverLevel.m_8767_(ParticleTypes.f_123760_, this.m_20185_(), this.m_20186_() + 1, this.m_20189_(), 
            30, 0.5, 1.0, 0.5, 0.1);
        this.m_5496_(SoundEvents.f_11852_, 1.0f, 1.0f);
    }

    /**
     * Does nothing before the goals are registered, while escapeGoal is still null.
     */
    public void requestEscapeFromTerrain(@Nullable BlockPos targetPos) {
        if (escapeGoal != null) {
            escapeGoal.forceEscapeAttempt(targetPos);
        }
    }

    public boolean hasBuildingBlocks() {
        return !buildingBlocks.isEmpty();
    }

    /**
     * Always serves the first stack: getBuildingBlock returns a copy of it and
     * consumeBuildingBlock shrinks it by one, dropping it once empty.
     */
    public ItemStack getBuildingBlock() {
        if (buildingBlocks.isEmpty()) return ItemStack.f_41583_;
        return buildingBlocks.get(0).m_41777_();
    }

    public void consumeBuildingBlock() {
        if (buildingBlocks.isEmpty()) return;
        ItemStack stack = buildingBlocks.get(0);
        stack.m_41774_(1);
        if (stack.m_41619_()) {
            buildingBlocks.remove(0);
        }
    }

    /**
     * The cap is checked against the total before adding, so one call can exceed it: 60 held plus
     * a stack of 16 ends at 76. Matching stacks are filled first, up to their maximum, and the
     * merged amount is taken out of the passed stack; whatever remains is added as a new copy.
     */
    public void addBuildingBlock(ItemStack stack) {
        if (stack.m_41619_() || !isBuildingBlock(stack)) return;

        int totalBlocks = buildingBlocks.stream()
            .mapToInt(ItemStack::m_41613_)
            .sum();

        if (totalBlocks >= MAX_BUILDING_BLOCKS) return;

        for (ItemStack existing : buildingBlocks) {
            if (ItemStack.m_41656_(existing, stack)) {
                int space = existing.m_41741_() - existing.m_41613_();
                int toAdd = Math.min(space, stack.m_41613_());
                if (toAdd > 0) {
                    existing.m_41769_(toAdd);
                    stack.m_41774_(toAdd);
                    if (stack.m_41619_()) return;
                }
            }
        }

        if (!stack.m_41619_() && totalBlocks < MAX_BUILDING_BLOCKS) {
            buildingBlocks.add(stack.m_41777_());
        }
    }

    /**
     * Substring tests on the item's string form: "oak_log" passes, "stripped_oak_log" fails the
     * log test and matches nothing else, and "blackstone" is excluded from the stone test.
     */
    private boolean isBuildingBlock(ItemStack stack) {
        if (stack.m_41619_()) return false;
        String itemId = stack.m_41720_().toString().toLowerCase();
        return itemId.contains("cobblestone") || 
               (itemId.contains("stone") && !itemId.contains("blackstone")) ||
               itemId.contains("dirt") ||
               itemId.contains("planks") ||
               (itemId.contains("log") && !itemId.contains("stripped")) ||
               itemId.contains("wood") ||
               itemId.contains("netherrack") ||
               itemId.contains("andesite") ||
               itemId.contains("diorite") ||
               itemId.contains("granite");
    }

    /**
     * Counts items across all stored stacks, the same total that addBuildingBlock compares with
     * MAX_BUILDING_BLOCKS.
     */
    public int getBuildingBlockCount() {
        return buildingBlocks.stream()
            .mapToInt(ItemStack::m_41613_)
            .sum();
    }
}

/*
 * Defines the mod's Forge configuration schema in one static initializer, which drives a single
 * shared builder through named sections. Each section follows the same pattern: push a section
 * name, then define each value with its file comment, default and allowed range, then pop. Every
 * define call returns a handle that is stored in a public static final field, and other code reads
 * the current setting through that handle. The handles hold loaded values only once SPEC has been
 * registered with Forge and the config file has been read. Section names and keys become the TOML
 * tables and keys in that file, so a value saved under an old name will not be read back after a
 * rename.
 */
package com.lanvinor.evil_companion;

import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

public class EvilCompanionConfig {
    /**
     * Shared builder whose push/pop calls keep track of the current section path, so the order of
     * statements in the static block sets where each key lands in the file. Because it is public,
     * anything that defines values on it after build() has run does not change SPEC.
     */
    public static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    /**
     * Assigned only on the last line of the static block, after every define call. Java class
     * initialization finishes that block before any other class can read the field, so SPEC always
     * contains the full schema.
     */
    public static final ForgeConfigSpec SPEC;

    // Multi-Player Settings
    public static final ForgeConfigSpec.ConfigValue<String> BOSS_SPAWN_MODE;
    /**
     * Read together with BOSS_SPAWN_MODE. Its own range of 1 to 10 is checked on its own, whatever
     * mode is selected.
     */
    public static final ForgeConfigSpec.IntValue BOSS_PER_PLAYER_RATIO;
    
    // Boss Stats
    public static final ForgeConfigSpec.DoubleValue BASE_HEALTH;
    public static final ForgeConfigSpec.DoubleValue UNHOSTILE_BASE_HEALTH;  // Levels 1-2
    public static final ForgeConfigSpec.DoubleValue HOSTILE_BASE_HEALTH;    // Level 3+
    public static final ForgeConfigSpec.DoubleValue HEALTH_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue BASE_DAMAGE;
    public static final ForgeConfigSpec.DoubleValue DAMAGE_PER_LEVEL;
    public static final ForgeConfigSpec.DoubleValue BASE_ARMOR;
    public static final ForgeConfigSpec.DoubleValue MOVEMENT_SPEED;
    
    // Difficulty Settings
    public static final ForgeConfigSpec.IntValue HITS_TO_ANGER;
    /**
     * With the default of 2 this matches the "Levels 1-2" labels used on other fields and
     * sections. Those labels are fixed text and do not follow this value if it is changed.
     */
    public static final ForgeConfigSpec.IntValue UNHOSTILE_LEVEL_CAP;
    public static final ForgeConfigSpec.IntValue MINION_SPAWN_COOLDOWN_BASE;
    public static final ForgeConfigSpec.IntValue MINION_SPAWN_COOLDOWN_MIN;
    public static final ForgeConfigSpec.IntValue MAX_MINIONS_PER_SPAWN;
    
    // ==================== DEATH COOLDOWN SYSTEM ====================
    // After player dies, boss doesn't attack them for this long
    // Gives players time to recover and regear
    public static final ForgeConfigSpec.IntValue PLAYER_DEATH_COOLDOWN;
    // Cooldown after ALL players die (longer = more time to regroup)
    public static final ForgeConfigSpec.IntValue ALL_PLAYERS_DEATH_COOLDOWN;
    // Distance from player where boss teleports away during cooldown
    public static final ForgeConfigSpec.DoubleValue DEATH_COOLDOWN_TELEPORT_DISTANCE;
    
    // Unhostile Behaviors
    public static final ForgeConfigSpec.IntValue TELEPORT_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue TELEPORT_MIN_DISTANCE;
    public static final ForgeConfigSpec.BooleanValue GEAR_STEALING_ENABLED;
    public static final ForgeConfigSpec.IntValue MINING_COOLDOWN;
    public static final ForgeConfigSpec.IntValue GRIEF_COOLDOWN;
    
    // Ability Unlocks
    public static final ForgeConfigSpec.IntValue SPEED_BOOST_LEVEL;
    public static final ForgeConfigSpec.IntValue REGENERATION_LEVEL;
    public static final ForgeConfigSpec.IntValue RESISTANCE_LEVEL;
    public static final ForgeConfigSpec.IntValue FIRE_ASPECT_LEVEL;
    public static final ForgeConfigSpec.IntValue LIGHTNING_SUMMON_LEVEL;
    public static final ForgeConfigSpec.IntValue MINION_SPAWN_LEVEL;
    public static final ForgeConfigSpec.IntValue WEATHER_CONTROL_LEVEL;
    public static final ForgeConfigSpec.IntValue STRENGTH_BUFF_LEVEL;
    public static final ForgeConfigSpec.IntValue JUMP_BOOST_LEVEL;
    
    // Equipment Thresholds
    public static final ForgeConfigSpec.IntValue DIAMOND_ARMOR_LEVEL;
    public static final ForgeConfigSpec.IntValue NETHERITE_ARMOR_LEVEL;
    public static final ForgeConfigSpec.IntValue NETHERITE_WEAPON_LEVEL;
    
    // Loot Settings
    public static final ForgeConfigSpec.BooleanValue ENABLE_CUSTOM_LOOT;
    public static final ForgeConfigSpec.IntValue MAX_DIAMONDS_DROP;
    public static final ForgeConfigSpec.IntValue ENCHANTED_BOOK_LEVEL;
    public static final ForgeConfigSpec.IntValue ENCHANTED_APPLE_LEVEL;
    public static final ForgeConfigSpec.IntValue NETHER_STAR_LEVEL;
    public static final ForgeConfigSpec.IntValue TOTEM_DROP_LEVEL;
    public static final ForgeConfigSpec.IntValue ELYTRA_DROP_LEVEL;
    public static final ForgeConfigSpec.IntValue DRAGON_EGG_LEVEL;
    public static final ForgeConfigSpec.IntValue BEACON_DROP_LEVEL;
    
    // Attack Abilities
    public static final ForgeConfigSpec.IntValue TRAP_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue TRAP_RANGE;
    public static final ForgeConfigSpec.IntValue TRAP_MIN_LEVEL;
    public static final ForgeConfigSpec.IntValue DISARM_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue DISARM_RANGE;
    public static final ForgeConfigSpec.IntValue DISARM_MIN_LEVEL;
    public static final ForgeConfigSpec.IntValue LAUNCH_COOLDOWN;
    public static final ForgeConfigSpec.DoubleValue LAUNCH_RANGE;
    public static final ForgeConfigSpec.IntValue LAUNCH_MIN_LEVEL;
    
    // Resource Gathering
    public static final ForgeConfigSpec.IntValue CHOP_DURATION;
    public static final ForgeConfigSpec.IntValue CHOP_COOLDOWN;
    public static final ForgeConfigSpec.IntValue CHOP_SEARCH_RANGE;
    
    // Boss Appearance
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BOSS_NAMES;
    public static final ForgeConfigSpec.ConfigValue<String> NORMAL_TEXTURE_PATH; // Texture path for unhostile phase (ResourceLocation format)
    public static final ForgeConfigSpec.ConfigValue<String> HOSTILE_TEXTURE_PATH; // Texture path for hostile phase (ResourceLocation format)

    // Chat / narration thresholds
    public static final ForgeConfigSpec.IntValue ESCAPE_MESSAGE_MIN_LEVEL;  // Level to start saying dramatic escape messages/sounds
    public static final ForgeConfigSpec.IntValue BRIDGE_MIN_LEVEL;          // Level to start building bridges
    public static final ForgeConfigSpec.IntValue AMBIENT_TAUNT_MIN_LEVEL;  // Level to broadcast ambient taunts

    // Boss Behavior Timings
    public static final ForgeConfigSpec.IntValue CALM_DOWN_TIME;
    public static final ForgeConfigSpec.IntValue FOOD_CHECK_INTERVAL;
    public static final ForgeConfigSpec.IntValue HUNGER_DECAY_INTERVAL;
    public static final ForgeConfigSpec.IntValue UTILITY_CRAFT_INTERVAL;
    public static final ForgeConfigSpec.IntValue TELEPORT_RADIUS;
    public static final ForgeConfigSpec.IntValue HELP_MESSAGE_COOLDOWN;
    public static final ForgeConfigSpec.IntValue HOSTILE_ATTRACT_INTERVAL;
    
    // Escape Behavior
    public static final ForgeConfigSpec.IntValue ESCAPE_STUCK_THRESHOLD;
    public static final ForgeConfigSpec.IntValue ESCAPE_COOLDOWN;
    
    // Boss Respawn System
    public static final ForgeConfigSpec.IntValue BASE_RESPAWN_DELAY;
    public static final ForgeConfigSpec.IntValue RESPAWN_DELAY_PER_LEVEL;
    public static final ForgeConfigSpec.IntValue MAX_RESPAWN_DELAY;
    
    // Inventory Management
    public static final ForgeConfigSpec.IntValue MAX_INVENTORY_SIZE;
    public static final ForgeConfigSpec.IntValue INVENTORY_CLEANUP_THRESHOLD;
    
    // Movement and Liveliness
    public static final ForgeConfigSpec.IntValue STUCK_DETECTION_TICKS;
    public static final ForgeConfigSpec.IntValue IDLE_ACTION_INTERVAL;
    public static final ForgeConfigSpec.IntValue STROLL_INTERVAL;
    public static final ForgeConfigSpec.DoubleValue STROLL_SPEED_MODIFIER;

    static {
        BUILDER.push("Multi-Player Settings");
        
        // No validator is passed to define, so any string is accepted and stored. The four mode
        // names exist only in the comment written to the file and are not an enforced set, and the
        // value is compared as a plain string.
        BOSS_SPAWN_MODE = BUILDER
            .comment("Boss spawn mode:",
                    "SHARED - One boss for entire server",
                    "PER_PLAYER - One boss per player",
                    "RATIO - One boss per X players (see bossPerPlayerRatio)",
                    "MANUAL - No automatic spawning (OPs use /evilcompanion spawnboss)")
            .define("bossSpawnMode", "SHARED");
        
        // With the default of 2, four players would mean two bosses, following the comment's own
        // example of one boss per two players.
        BOSS_PER_PLAYER_RATIO = BUILDER
            .comment("If spawn mode is RATIO, how many players per boss?",
                    "Example: 2 = one boss per 2 players")
            .defineInRange("bossPerPlayerRatio", 2, 1, 10);
        
        // Every push in this block is paired with a pop before the next push. A missing pop would
        // nest the following sections, and their keys, under this one.
        BUILDER.pop();
        
        BUILDER.push("Boss Stats");
        
        // Still defined so the key keeps its place and default in the file. Its comment text is
        // what tells users to use the two phase-specific health values instead.
        BASE_HEALTH = BUILDER
            .comment("Base health of the Evil Companion (DEPRECATED - Use unhostileBaseHealth and hostileBaseHealth instead)",
                    "v1.1.0 BALANCED: Fair plug-and-play for single player",
                    "This config is kept for backwards compatibility but no longer used")
            .defineInRange("baseHealth", 120.0, 20.0, 10000.0);
        
        // Paired with HOSTILE_BASE_HEALTH. The two share the same 20 to 10000 range but are
        // checked independently, so nothing keeps one above the other. By default the unhostile
        // value (100) is higher than the hostile one (80).
        UNHOSTILE_BASE_HEALTH = BUILDER
            .comment("Base health for unhostile boss (Levels 1-2)",
                    "v1.1.0+: Separate health for friendly/neutral phase",
                    "Recommended: 100-200 HP for early game balance")
            .defineInRange("unhostileBaseHealth", 100.0, 20.0, 10000.0);
        
        HOSTILE_BASE_HEALTH = BUILDER
            .comment("Base health for hostile boss (Level 3+)",
                    "v1.1.0+: Separate health for combat phase",
                    "Recommended: 80-150 HP for mid-game challenge")
            .defineInRange("hostileBaseHealth", 80.0, 20.0, 10000.0);
        
        // The lower bound of 0.0 is allowed, which removes any per-level health growth. The
        // diminishing-returns curve mentioned in the comment is applied wherever this value is
        // read.
        HEALTH_PER_LEVEL = BUILDER
            .comment("Health gain per level (with diminishing returns formula)",
                    "v1.1.0 BALANCED: Works with new logarithmic scaling system",
                    "v1.1.1: Adjusted for better gear scaling - boss gets tougher as equipment improves")
            .defineInRange("healthPerLevel", 6.0, 0.0, 500.0);
        
        BASE_DAMAGE = BUILDER
            .comment("Base attack damage",
                    "v1.1.0 BALANCED: Challenging but fair for iron armor",
                    "v1.1.1: Slightly reduced to account for enchantment scaling")
            .defineInRange("baseDamage", 2.0, 1.0, 100.0);
        
        // The range of 0.0 to 10.0 is far narrower than healthPerLevel's 0.0 to 500.0, so damage
        // growth per level is held to small steps.
        DAMAGE_PER_LEVEL = BUILDER
            .comment("Damage gain per level (with diminishing returns formula)",
                    "v1.1.0 BALANCED: Works with new logarithmic scaling system",
                    "v1.1.1: Adjusted to prevent one-shot kills at high levels")
            .defineInRange("damagePerLevel", 0.80, 0.0, 10.0);
        
        // A default of 0.0 means the boss starts with no armor from this setting. The range allows
        // up to 30.0.
        BASE_ARMOR = BUILDER
            .comment("Base armor value",
                    "v1.1.0 BALANCED: No armor at level 1 for fair fights")
            .defineInRange("baseArmor", 0.0, 0.0, 30.0);
        
        // A multiplier limited to 0.1 to 1.0. Its default of 0.29 is the value the comment
        // compares with player sprint speed.
        MOVEMENT_SPEED = BUILDER
            .comment("Base movement speed multiplier",
                    "v1.1.0 BALANCED: Slightly slower than player sprint")
            .defineInRange("movementSpeed", 0.29, 0.1, 1.0);

        BUILDER.pop();

        BUILDER.push("Boss Appearance");

        // The element validator uses a Java pattern-matching instanceof, so it accepts only
        // non-empty String entries, and any other entry fails validation. It checks elements only,
        // so an empty list still passes. The fallback the comment describes for an empty list is
        // not applied here.
        BOSS_NAMES = BUILDER
            .comment("List of possible boss names (randomly chosen on spawn)",
                    "Leave empty to use default names",
                    "Add your own custom names separated by commas")
            .defineList("bossNames", Arrays.asList(
                "Zyren", "Kaelix", "Vorn", "Drayen", "Raithe", "Kynar", "Thorne", "Azel", "Lunor", "Varin",
                "Noxen", "Zephyr", "Cynric", "Rynel", "Auron", "Vexen", "Solan", "Daryn", "Myric", "Xyra",
                "Kaen", "Velar", "Orin", "Taren", "Zarek", "Lyric", "Maven", "Cynra", "Thalor", "Erynd",
                "Riven", "Serik", "Vael", "Naren", "Corin", "Dravik", "Soren", "Tyren", "Zyric", "Kavor",
                "Rynor", "Talon", "Malric", "Varyn", "Cyren", "Dreyl", "Kaelor", "Orren"
            ), obj -> obj instanceof String name && !name.isEmpty());

        // The value is a free string with no format check, so a malformed ResourceLocation is
        // stored as written. The literal "default" is the value the comment tells users to keep
        // for built-in textures.
        NORMAL_TEXTURE_PATH = BUILDER
            .comment("Texture path for normal/unhostile boss appearance",
                    "Format: namespace:path/to/texture.png (ResourceLocation format)",
                    "Leave as 'default' to use mod's built-in textures or default player skin",
                    "Examples:",
                    "  - 'mypack:textures/entity/friendly_boss.png' (resource pack)",
                    "  - 'minecraft:textures/entity/steve.png' (vanilla)",
                    "  - 'evil_companion:textures/entity/player_boss_normal.png' (this mod's folder)",
                    "Place custom textures in: resourcepacks/YourPack/assets/namespace/path/to/texture.png")
            .define("normalTexturePath", "default");

        // Same contract as NORMAL_TEXTURE_PATH: any string is accepted, and "default" is the
        // default value.
        HOSTILE_TEXTURE_PATH = BUILDER
            .comment("Texture path for hostile boss appearance",
                    "Format: namespace:path/to/texture.png (ResourceLocation format)",
                    "Leave as 'default' to use mod's built-in textures or default player skin",
                    "Examples:",
                    "  - 'mypack:textures/entity/angry_boss.png' (resource pack)",
                    "  - 'minecraft:textures/entity/zombie.png' (vanilla)",
                    "  - 'evil_companion:textures/entity/player_boss_evil.png' (this mod's folder)",
                    "Place custom textures in: resourcepacks/YourPack/assets/namespace/path/to/texture.png")
            .define("hostileTexturePath", "default");

        BUILDER.pop();
        
        BUILDER.push("Difficulty Settings");
        
        // Counts player hits, from 1 to 20. The comment limits it to the unhostile levels, which
        // UNHOSTILE_LEVEL_CAP sets.
        HITS_TO_ANGER = BUILDER
            .comment("How many hits from player before boss becomes hostile (Levels 1-2 only)",
                    "v1.1.0 BALANCED: 3 hits for clear warning but quick escalation")
            .defineInRange("hitsToAnger", 3, 1, 20);
        
        UNHOSTILE_LEVEL_CAP = BUILDER
            .comment("Maximum level where boss remains unhostile (unless hit)")
            .defineInRange("unhostileLevelCap", 2, 1, 5);
        
        // Measured in seconds, unlike the tick-based cooldowns elsewhere in this file. Each range
        // is checked on its own, so nothing here keeps minionSpawnCooldownMin at or below this
        // base value. For example, base 5 with min 60 passes validation.
        MINION_SPAWN_COOLDOWN_BASE = BUILDER
            .comment("Base cooldown for minion spawning (in seconds)",
                    "v1.1.0 BALANCED: 45 seconds for manageable reinforcements")
            .defineInRange("minionSpawnCooldownBase", 45, 5, 300);
        
        MINION_SPAWN_COOLDOWN_MIN = BUILDER
            .comment("Minimum cooldown for minion spawning (in seconds)",
                    "v1.1.0 BALANCED: 10 seconds minimum to prevent total spam")
            .defineInRange("minionSpawnCooldownMin", 10, 1, 60);
        
        // This is a base count, and the comment says it scales with level. The scaling happens
        // where the value is read, not in the spec.
        MAX_MINIONS_PER_SPAWN = BUILDER
            .comment("Maximum minions spawned at once (base value, scales with level)",
                    "v1.1.0 BALANCED: 2 minions for fair fights")
            .defineInRange("maxMinionsPerSpawn", 2, 1, 20);
        
        BUILDER.pop();
        
        // ==================== DEATH COOLDOWN SYSTEM ====================
        // Gives players time to regear/recover
        BUILDER.push("Death Cooldown System");
        
        // In seconds, where 0 is both the lower bound and the "disabled" value named in the
        // comment. The default of 60 means one minute before a dead player can be targeted again.
        PLAYER_DEATH_COOLDOWN = BUILDER
            .comment("Cooldown after a player dies before boss can target them again (in seconds)",
                    "Gives players time to recover, regear, and prepare",
                    "Set to 0 to disable")
            .defineInRange("playerDeathCooldown", 60, 0, 600);
        
        // Shares the 0 to 600 second range with playerDeathCooldown. Its default of 120 is twice
        // the single-player value, but the spec does not require it to be the larger one.
        ALL_PLAYERS_DEATH_COOLDOWN = BUILDER
            .comment("Cooldown after ALL players die before boss resumes aggression (in seconds)",
                    "Gives everyone a breather after total party wipe",
                    "Set to 0 to disable")
            .defineInRange("allPlayersDeathCooldown", 120, 0, 600);
        
        // A distance in blocks rather than a time. The comment reserves 0.0 to turn off the
        // teleport-away behavior.
        DEATH_COOLDOWN_TELEPORT_DISTANCE = BUILDER
            .comment("During death cooldown, boss teleports away if player gets closer than this (blocks)",
                    "Prevents spawn camping. Set to 0 to disable teleport-away behavior")
            .defineInRange("deathCooldownTeleportDistance", 30.0, 0.0, 100.0);
        
        BUILDER.pop();
        
        BUILDER.push("Boss Respawn System");
        
        // Its comment calls this the delay at level 1. By the formula documented below, level 1
        // with default settings actually gives 30 + 1 * 2 = 32 seconds.
        BASE_RESPAWN_DELAY = BUILDER
            .comment("Base delay before boss respawns after death (in seconds)",
                    "This is the minimum delay at level 1")
            .defineInRange("baseRespawnDelay", 30, 0, 600);
        
        // Worked example of the formula with defaults: level 10 gives 30 + 10 * 2 = 50 seconds.
        // The 300 second cap is first reached at level (300 - 30) / 2 = 135.
        RESPAWN_DELAY_PER_LEVEL = BUILDER
            .comment("Additional delay per boss level (in seconds)",
                    "Higher level bosses take longer to respawn",
                    "Formula: delay = base + (level * perLevel), capped at max")
            .defineInRange("respawnDelayPerLevel", 2, 0, 60);
        
        // Both this cap and baseRespawnDelay range from 0 to 600 seconds, and they are checked
        // separately. A base above the cap therefore passes validation, and the cap in the formula
        // then decides the result.
        MAX_RESPAWN_DELAY = BUILDER
            .comment("Maximum respawn delay (in seconds)",
                    "Caps the respawn delay regardless of level",
                    "Default 300 seconds = 5 minutes")
            .defineInRange("maxRespawnDelay", 300, 0, 600);
        
        BUILDER.pop();
        
        BUILDER.push("Unhostile Behaviors (Levels 1-2)");
        
        // In seconds. With the default of 120, the halving rule in the comment gives 60 seconds at
        // level 2. The lower bound of 30 allows 15 seconds at level 2.
        TELEPORT_COOLDOWN = BUILDER
            .comment("Cooldown between teleports to distant players (in seconds)",
                    "Level 1: This value, Level 2: Half this value",
                    "v1.1.0 BALANCED: 120s for less annoying but still present")
            .defineInRange("teleportCooldown", 120, 30, 600);
        
        // Distance in blocks, from 50.0 to 500.0. The comment calls this the minimum player
        // distance before a teleport, and teleportCooldown limits how often that can happen.
        TELEPORT_MIN_DISTANCE = BUILDER
            .comment("Minimum distance to player before teleporting",
                    "v1.1.0 BALANCED: 100 blocks for exploration freedom")
            .defineInRange("teleportMinDistance", 100.0, 50.0, 500.0);
        
        // A plain boolean toggle. The Level 2+ condition in its comment is applied where the flag
        // is read.
        GEAR_STEALING_ENABLED = BUILDER
            .comment("Can the companion steal and equip better gear from players? (Level 2+)")
            .define("gearStealingEnabled", true);
        
        // In ticks, at 20 per second, so the default of 200 is 10 seconds at level 1 and, by the
        // halving rule, 100 ticks (5 seconds) at level 2.
        MINING_COOLDOWN = BUILDER
            .comment("Cooldown between mining attempts (in ticks)",
                    "Level 1: This value, Level 2: Half this value")
            .defineInRange("miningCooldown", 200, 50, 1200);
        
        // In ticks, so the default of 1800 is 90 seconds at level 1 and 900 ticks (45 seconds) at
        // level 2. The floor of 600 ticks is 30 seconds.
        GRIEF_COOLDOWN = BUILDER
            .comment("Cooldown between griefing attempts (in ticks)",
                    "Level 1: This value, Level 2: Half this value")
            .defineInRange("griefCooldown", 1800, 600, 12000);
        
        BUILDER.pop();
        
        BUILDER.push("Ability Unlocks");
        
        // The unlock levels in this section all share the range 1 to 100, and each one is checked
        // alone. Their defaults run from 4 up to 45, but any order is accepted.
        SPEED_BOOST_LEVEL = BUILDER
            .comment("Level where speed boost activates (when low health)")
            .defineInRange("speedBoostLevel", 4, 1, 100);
        
        REGENERATION_LEVEL = BUILDER
            .comment("Level where regeneration activates")
            .defineInRange("regenerationLevel", 8, 1, 100);
        
        RESISTANCE_LEVEL = BUILDER
            .comment("Level where resistance activates (when blocking)")
            .defineInRange("resistanceLevel", 12, 1, 100);
        
        FIRE_ASPECT_LEVEL = BUILDER
            .comment("Level where fire aura activates")
            .defineInRange("fireAspectLevel", 15, 1, 100);
        
        LIGHTNING_SUMMON_LEVEL = BUILDER
            .comment("Level where lightning strikes activate")
            .defineInRange("lightningSummonLevel", 18, 1, 100);
        
        // With the default of 6 this unlock comes before regeneration at 8.
        // MINION_SPAWN_COOLDOWN_BASE and MAX_MINIONS_PER_SPAWN govern the minion spawns it
        // enables.
        MINION_SPAWN_LEVEL = BUILDER
            .comment("Level where minion spawning activates")
            .defineInRange("minionSpawnLevel", 6, 1, 100);
        
        WEATHER_CONTROL_LEVEL = BUILDER
            .comment("Level where weather control (thunderstorms) activates")
            .defineInRange("weatherControlLevel", 25, 1, 100);
        
        STRENGTH_BUFF_LEVEL = BUILDER
            .comment("Level where permanent strength buff activates")
            .defineInRange("strengthBuffLevel", 35, 1, 100);
        
        JUMP_BOOST_LEVEL = BUILDER
            .comment("Level where permanent jump boost activates")
            .defineInRange("jumpBoostLevel", 45, 1, 100);
        
        BUILDER.pop();
        
        BUILDER.push("Equipment Thresholds");
        
        // Tiers in this section are independent ranges. By default the boss gets a netherite sword
        // (level 10) before netherite armor (level 15), and nothing prevents the netherite armor
        // level from being set below the diamond one.
        DIAMOND_ARMOR_LEVEL = BUILDER
            .comment("Level where boss upgrades to diamond armor")
            .defineInRange("diamondArmorLevel", 5, 1, 100);
        
        NETHERITE_ARMOR_LEVEL = BUILDER
            .comment("Level where boss upgrades to netherite armor")
            .defineInRange("netheriteArmorLevel", 15, 1, 100);
        
        NETHERITE_WEAPON_LEVEL = BUILDER
            .comment("Level where boss upgrades to netherite sword")
            .defineInRange("netheriteWeaponLevel", 10, 1, 100);
        
        BUILDER.pop();
        
        BUILDER.push("Loot Settings");
        
        // When false, the comment says vanilla mob loot is used instead. The per-item level
        // thresholds below are defined regardless of this flag.
        ENABLE_CUSTOM_LOOT = BUILDER
            .comment("Enable custom loot drops (disable to use vanilla mob loot)")
            .define("enableCustomLoot", true);
        
        // An upper limit from 1 to 256. The comment says the actual count scales with level, and
        // that scaling happens where this is read.
        MAX_DIAMONDS_DROP = BUILDER
            .comment("Maximum diamonds that can drop (scales with level)")
            .defineInRange("maxDiamondsDrop", 64, 1, 256);
        
        // Minimum boss levels for rarer drops follow. Defaults rise from 3 (books) to 60
        // (beacons), while enchanted apples and nether stars share level 15. Each range is
        // independent.
        ENCHANTED_BOOK_LEVEL = BUILDER
            .comment("Minimum level to drop enchanted books")
            .defineInRange("enchantedBookLevel", 3, 1, 100);
        
        ENCHANTED_APPLE_LEVEL = BUILDER
            .comment("Minimum level to drop enchanted golden apples")
            .defineInRange("enchantedAppleLevel", 15, 1, 100);
        
        NETHER_STAR_LEVEL = BUILDER
            .comment("Minimum level to drop nether stars")
            .defineInRange("netherStarLevel", 15, 1, 100);
        
        TOTEM_DROP_LEVEL = BUILDER
            .comment("Minimum level to drop totems of undying")
            .defineInRange("totemDropLevel", 35, 1, 100);
        
        ELYTRA_DROP_LEVEL = BUILDER
            .comment("Minimum level to drop elytra")
            .defineInRange("elytraDropLevel", 40, 1, 100);
        
        DRAGON_EGG_LEVEL = BUILDER
            .comment("Minimum level to drop dragon eggs")
            .defineInRange("dragonEggLevel", 50, 1, 100);
        
        BEACON_DROP_LEVEL = BUILDER
            .comment("Minimum level to drop beacons")
            .defineInRange("beaconDropLevel", 60, 1, 100);
        
        BUILDER.pop();
        
        BUILDER.push("Attack Abilities");
        
        // The three attacks in this section each have a cooldown in seconds, a range in blocks and
        // a minimum level. Trap unlocks first by default (level 5), then disarm (8), then launch
        // (12).
        TRAP_COOLDOWN = BUILDER
            .comment("Cooldown for trap box attack (in seconds)")
            .defineInRange("trapCooldown", 30, 5, 120);
        
        TRAP_RANGE = BUILDER
            .comment("Maximum distance to trap player")
            .defineInRange("trapRange", 10.0, 3.0, 32.0);
        
        TRAP_MIN_LEVEL = BUILDER
            .comment("Minimum level to use trap attack")
            .defineInRange("trapMinLevel", 5, 1, 50);
        
        DISARM_COOLDOWN = BUILDER
            .comment("Cooldown for disarm attack (in seconds)")
            .defineInRange("disarmCooldown", 20, 5, 120);
        
        // Range is from 2.0 to 16.0 blocks. Its default of 4.0 is the shortest reach of the three
        // attacks.
        DISARM_RANGE = BUILDER
            .comment("Maximum distance to disarm player")
            .defineInRange("disarmRange", 4.0, 2.0, 16.0);
        
        DISARM_MIN_LEVEL = BUILDER
            .comment("Minimum level to use disarm attack")
            .defineInRange("disarmMinLevel", 8, 1, 50);
        
        LAUNCH_COOLDOWN = BUILDER
            .comment("Cooldown for launch attack (in seconds)")
            .defineInRange("launchCooldown", 45, 10, 180);
        
        LAUNCH_RANGE = BUILDER
            .comment("Maximum distance to launch player")
            .defineInRange("launchRange", 8.0, 3.0, 32.0);
        
        LAUNCH_MIN_LEVEL = BUILDER
            .comment("Minimum level to use launch attack")
            .defineInRange("launchMinLevel", 12, 1, 50);
        
        BUILDER.pop();
        
        BUILDER.push("Resource Gathering");
        
        // In ticks, so the default of 40 is 2 seconds per log. The chopCooldown below is in
        // seconds instead, so its default of 5 equals 100 ticks.
        CHOP_DURATION = BUILDER
            .comment("Time to chop a log (in ticks, 20 ticks = 1 second)")
            .defineInRange("chopDuration", 40, 10, 200);
        
        CHOP_COOLDOWN = BUILDER
            .comment("Cooldown between wood chopping attempts (in seconds)")
            .defineInRange("chopCooldown", 5, 1, 60);
        
        // A whole number of blocks from 4 to 64. This is the search range for trees.
        CHOP_SEARCH_RANGE = BUILDER
            .comment("Search range for trees (in blocks)")
            .defineInRange("chopSearchRange", 16, 4, 64);
        
        BUILDER.pop();

        BUILDER.push("Messaging and Behavior Thresholds");

        // These thresholds gate messaging and bridge building by boss level, each from 1 to 50.
        // Bridges and taunts both start at level 3 by default, and escape messages at 5.
        ESCAPE_MESSAGE_MIN_LEVEL = BUILDER
            .comment("Minimum level to send escape messages and sounds when breaking out of traps")
            .defineInRange("escapeMessageMinLevel", 5, 1, 50);

        BRIDGE_MIN_LEVEL = BUILDER
            .comment("Minimum level to intelligently build bridges to reach targets")
            .defineInRange("bridgeMinLevel", 3, 1, 50);

        AMBIENT_TAUNT_MIN_LEVEL = BUILDER
            .comment("Minimum level to send ambient taunts to nearby players")
            .defineInRange("ambientTauntMinLevel", 3, 1, 50);

        BUILDER.pop();
        
        BUILDER.push("Boss Behavior Timings");
        
        // Every timing in this section is in seconds. The default of 90 gives the boss a minute
        // and a half to calm down after losing its target.
        CALM_DOWN_TIME = BUILDER
            .comment("Time for boss to calm down after losing target (in seconds)")
            .defineInRange("calmDownTime", 90, 30, 600);
        
        FOOD_CHECK_INTERVAL = BUILDER
            .comment("How often boss checks if hungry (in seconds)")
            .defineInRange("foodCheckInterval", 10, 5, 60);
        
        // In seconds, so the default of 80 lowers hunger once every 80 seconds. foodCheckInterval
        // (10 seconds) checks more often than hunger changes.
        HUNGER_DECAY_INTERVAL = BUILDER
            .comment("How often boss loses hunger (in seconds)")
            .defineInRange("hungerDecayInterval", 80, 30, 300);
        
        UTILITY_CRAFT_INTERVAL = BUILDER
            .comment("How often boss crafts utility items (in seconds)")
            .defineInRange("utilityCraftInterval", 4, 1, 30);
        
        // A distance in blocks, from 3 to 32. Unlike teleportMinDistance, which the comment ties
        // to when a teleport starts, this sets how far from the player the boss lands.
        TELEPORT_RADIUS = BUILDER
            .comment("How far from player to teleport (in blocks)")
            .defineInRange("teleportRadius", 8, 3, 32);
        
        HELP_MESSAGE_COOLDOWN = BUILDER
            .comment("Cooldown between help messages when attacked (in seconds)")
            .defineInRange("helpMessageCooldown", 10, 5, 60);
        
        HOSTILE_ATTRACT_INTERVAL = BUILDER
            .comment("How often to encourage hostiles to attack boss (in seconds)")
            .defineInRange("hostileAttractInterval", 5, 1, 30);
        
        BUILDER.pop();
        
        BUILDER.push("Escape Behavior");
        
        // In seconds, so the default of 3 matches the default stuckDetectionTicks of 60 ticks. The
        // two settings use different units and are not linked by the spec.
        ESCAPE_STUCK_THRESHOLD = BUILDER
            .comment("Time boss must be stuck before escaping (in seconds)")
            .defineInRange("escapeStuckThreshold", 3, 1, 10);
        
        ESCAPE_COOLDOWN = BUILDER
            .comment("Cooldown between escape attempts (in seconds)")
            .defineInRange("escapeCooldown", 5, 1, 30);
        
        BUILDER.pop();
        
        BUILDER.push("Inventory Management");
        
        // Counts items in the stolen items inventory, from 20 to 500. The comment says low-value
        // items are removed once the limit is passed.
        MAX_INVENTORY_SIZE = BUILDER
            .comment("Maximum items boss can carry in stolen items inventory",
                    "When exceeded, low-value items are auto-removed")
            .defineInRange("maxInventorySize", 100, 20, 500);
        
        // A percentage of maxInventorySize. With defaults, cleanup begins at 80% of 100 = 80
        // items. At the upper bound of 100, cleanup waits until the inventory is completely full.
        INVENTORY_CLEANUP_THRESHOLD = BUILDER
            .comment("Percentage of max inventory before cleanup triggers (0-100)",
                    "Example: 80 = cleanup when 80% full")
            .defineInRange("inventoryCleanupThreshold", 80, 50, 100);
        
        BUILDER.pop();

        BUILDER.push("Movement and Liveliness");

        // In ticks, so the default of 60 is 3 seconds of standing still. The range of 20 to 200
        // spans 1 to 10 seconds.
        STUCK_DETECTION_TICKS = BUILDER
            .comment("How many ticks boss must be stationary before considered 'stuck'",
                    "20 ticks = 1 second")
            .defineInRange("stuckDetectionTicks", 60, 20, 200);

        // In ticks, so the default of 100 is one idle action every 5 seconds. The range of 40 to
        // 400 spans 2 to 20 seconds.
        IDLE_ACTION_INTERVAL = BUILDER
            .comment("How often boss performs idle actions (jump, emote, etc.) in ticks",
                    "20 ticks = 1 second")
            .defineInRange("idleActionInterval", 100, 40, 400);

        // In ticks, so the default of 120 picks a new stroll target every 6 seconds. As the
        // comment says, smaller values give more frequent movement.
        STROLL_INTERVAL = BUILDER
            .comment("How often boss picks new random walking destination (in ticks)",
                    "Lower = more active movement")
            .defineInRange("strollInterval", 120, 40, 400);

        // A multiplier from 0.5 to 2.0 used while strolling. The default of 1.0 leaves stroll
        // speed unchanged.
        STROLL_SPEED_MODIFIER = BUILDER
            .comment("Speed multiplier when randomly walking")
            .defineInRange("strollSpeedModifier", 1.0, 0.5, 2.0);

        BUILDER.pop();

        // Must remain the last statement. The spec captures whatever the builder holds at this
        // point, so a value defined after this call is not part of SPEC.
        SPEC = BUILDER.build();
    }
}

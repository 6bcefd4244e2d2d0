// Stand-in for Minecraft's ServerLevel: a flat world (or the End island) with its blocks, entities, time, weather and saved data.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.Container;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private static final double TRACKING_RANGE = 80.0;
    private static final int END_ISLAND_RADIUS = 80;

    private final MinecraftServer server;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final Map<BlockPos, BlockState> changedBlocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();
    private final Map<BlockPos, Long> scheduledTicks = new LinkedHashMap<>();
    private long gameTime;
    private long dayTime = 1000L;
    private boolean raining;
    private boolean thundering;
    private int weatherTime;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, Path folder) {
        super(dimension, false);
        this.server = server;
        this.folder = folder;
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"));
    }

    /** getServer */
    @Override
    public MinecraftServer m_7654_() {
        return server;
    }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() {
        return dataStorage;
    }

    private boolean isEnd() {
        return m_46472_() == f_46430_;
    }

    // ---------------------------------------------------------------- blocks

    @Override
    public int getMinBuildHeight() {
        return isEnd() ? 0 : -64;
    }

    @Override
    public int m_151558_() {
        return isEnd() ? 256 : 320;
    }

    /** The block the flat generator puts at a position nothing has changed. */
    private BlockState generated(BlockPos pos) {
        // Every level is flat and computed per position, with no chunk generation; the End gets a
        // disc of end stone where x²+z² is at most 6400 and y is 40 to 47, so x=80, z=0, y=40 is
        // island while x=57, z=57 (6498) is not.
        int y = pos.m_123342_();
        if (isEnd()) {
            long x = pos.m_123341_();
            long z = pos.m_123343_();
            boolean island = x * x + z * z <= (long) END_ISLAND_RADIUS * END_ISLAND_RADIUS && y >= 40 && y <= 47;
            return (island ? Blocks.END_STONE : Blocks.f_50016_).m_49966_();
        }
        if (y == -64) {
            return Blocks.f_50752_.m_49966_();
        }
        if (y < -64 || y > 63) {
            return Blocks.f_50016_.m_49966_();
        }
        return (y == 63 ? Blocks.f_50440_ : y >= 60 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = changedBlocks.get(pos);
        return state != null ? state : generated(pos);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /** setBlock: block entities come and go with their blocks */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        // The flags argument is ignored, so no neighbour updates, shape updates or client syncs
        // follow a change as they do in Minecraft.
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) {
            return false;
        }
        changedBlocks.put(key, state);
        if (old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            BlockEntity blockEntity = state.m_60734_().newBlockEntity(key, state);
            if (blockEntity != null) {
                blockEntities.put(key, blockEntity);
            }
        }
        return true;
    }

    /** destroyBlock: air in its place; the drop (and a container's contents) as item entities */
    @Override
    public boolean m_46953_(BlockPos pos, boolean dropBlock, Entity breaker) {
        BlockState state = m_8055_(pos);
        if (state.m_60795_()) {
            return false;
        }
        m_46796_(2001, pos, Block.m_49956_(state));
        if (dropBlock) {
            List<ItemStack> drops = new ArrayList<>();
            // The drop comes from getDrop, not from a loot table roll as in Minecraft.
            drops.add(state.m_60734_().getDrop(state));
            if (m_7702_(pos) instanceof Container container) {
                for (int slot = 0; slot < container.m_6643_(); slot++) {
                    drops.add(container.m_8020_(slot));
                }
            }
            for (ItemStack drop : drops) {
                if (!drop.m_41619_()) {
                    net.minecraft.world.entity.item.ItemEntity item = new net.minecraft.world.entity.item.ItemEntity(this,
                            pos.m_123341_() + 0.5, pos.m_123342_() + 0.25, pos.m_123343_() + 0.5, drop);
                    item.setDefaultPickUpDelay();
                    m_7967_(item);
                }
            }
        }
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /** A block tick after the given number of ticks, e.g. a button popping back out. */
    public void scheduleTick(BlockPos pos, Block block, int delay) {
        // The block argument is ignored and there is one tick per position: a later call for the
        // same position replaces the earlier time.
        scheduledTicks.put(pos.m_7949_(), gameTime + delay);
    }

    // ---------------------------------------------------------------- entities

    /** addFreshEntity */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.contains(entity)) {
            return false;
        }
        entity.setLevel(this);
        entities.add(entity);
        entity.onAddedToWorld();
        return true;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        m_7967_(player);
    }

    public void removePlayer(ServerPlayer player) {
        players.remove(player);
        entities.remove(player);
        seenBy.forEach((entity, viewers) -> {
            if (viewers.remove(player)) {
                entity.m_6452_(player);
            }
        });
        player.onRemovedFromWorld();
    }

    @Override
    public void onEntityRemoved(Entity entity) {
        if (entities.remove(entity)) {
            Set<ServerPlayer> viewers = seenBy.remove(entity);
            if (viewers != null) {
                viewers.forEach(entity::m_6452_);
            }
            entity.onRemovedFromWorld();
        }
    }

    public List<Entity> getAllEntities() {
        return List.copyOf(entities);
    }

    @Override
    public List<ServerPlayer> players() {
        return players;
    }

    /** getPlayers(filter) */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        return players.stream().filter(filter).map(p -> (ServerPlayer) p).toList();
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity entity : entities) {
            if (type.isInstance(entity) && !entity.m_213877_() && entity.m_20191_().intersects(area)) {
                T cast = type.cast(entity);
                if (filter.test(cast)) {
                    found.add(cast);
                }
            }
        }
        return found;
    }

    // ---------------------------------------------------------------- time and weather

    @Override
    public long m_46467_() {
        return gameTime;
    }

    @Override
    public long getDayTime() {
        return dayTime;
    }

    public void setDayTime(long dayTime) {
        this.dayTime = dayTime;
    }

    @Override
    public boolean m_46470_() {
        return thundering;
    }

    /** setWeatherParameters(clearTime, weatherTime, raining, thundering) */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.raining = raining;
        this.thundering = thundering;
        // One countdown serves both states; when it runs out, tick sets clear weather and no new
        // weather follows, unlike Minecraft's weather cycle.
        this.weatherTime = raining ? weatherTime : clearTime;
        server.sendOutput("[weather] " + m_46472_().location() + ": " + (thundering ? "thunder" : raining ? "rain" : "clear")
                + " for " + this.weatherTime + " ticks");
    }

    @Override
    public BlockPos m_220360_() {
        // A fixed spawn point, not a stored one that can be moved.
        return new BlockPos(0, 64, 0);
    }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) {
        // Unlike Minecraft, difficulty here does not vary with position or time.
        return new DifficultyInstance();
    }

    // ---------------------------------------------------------------- sounds and particles: a debug line at most

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSoundAt(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, sound, volume, pitch);
    }

    @Override
    public void playSoundAt(double x, double y, double z, SoundEvent sound, float volume, float pitch) {
        // No player hears anything; sounds are only logged at debug level.
        MinecraftServer.LOGGER.debug("sound {} at {} {} {}", sound, (int) x, (int) y, (int) z);
    }

    @Override
    public void m_5898_(Player except, int type, BlockPos pos, int data) {
        // Level events, such as the break effect from destroyBlock, are likewise only logged,
        // never sent.
        MinecraftServer.LOGGER.debug("level event {} at {}", type, pos);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
    }

    /** sendParticles: the number of players near enough to see them */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                   double xDist, double yDist, double zDist, double speed) {
        MinecraftServer.LOGGER.debug("{} x{} at {} {} {}", particle, count, (int) x, (int) y, (int) z);
        // No particle is sent; only the count follows Minecraft's rule of players closer than 32
        // blocks.
        return (int) players.stream().filter(p -> p.m_20275_(x, y, z) < 32.0 * 32.0).count();
    }

    // ---------------------------------------------------------------- ticking

    public void tick() {
        gameTime++;
        // Day time advances every tick, with no daylight game rule check.
        dayTime++;
        if (weatherTime > 0 && --weatherTime == 0) {
            raining = false;
            thundering = false;
        }
        for (Map.Entry<BlockPos, Long> tick : new ArrayList<>(scheduledTicks.entrySet())) {
            if (tick.getValue() <= gameTime) {
                scheduledTicks.remove(tick.getKey());
                BlockState state = m_8055_(tick.getKey());
                // Whatever block stands there now is ticked, even if it changed since scheduling;
                // Minecraft skips the tick when the block no longer matches.
                state.m_60734_().tick(state, this, tick.getKey());
            }
        }
        for (Entity entity : new ArrayList<>(entities)) {
            if (!entity.m_213877_() && entity.m_9236_() == this) {
                entity.f_19797_++;
                entity.tick();
            }
        }
        updateTracking();
    }

    /** Players start and stop seeing entities as they come within or leave the tracking range. */
    private void updateTracking() {
        for (Entity entity : entities) {
            if (entity instanceof ServerPlayer) {
                continue;
            }
            Set<ServerPlayer> viewers = seenBy.computeIfAbsent(entity, e -> new HashSet<>());
            for (ServerPlayer player : players) {
                // One range of 80 blocks for every entity type, where Minecraft varies the
                // tracking range by type.
                boolean inRange = player.m_20280_(entity) <= TRACKING_RANGE * TRACKING_RANGE;
                if (inRange && viewers.add(player)) {
                    entity.m_6457_(player);
                } else if (!inRange && viewers.remove(player)) {
                    entity.m_6452_(player);
                }
            }
        }
    }

    // ---------------------------------------------------------------- saving

    public void save() {
        // The whole level goes to one compressed NBT file of changed blocks and non-player
        // entities, not to Minecraft's region files.
        dataStorage.save();
        CompoundTag root = new CompoundTag();
        root.putLong("GameTime", gameTime);
        root.putLong("DayTime", dayTime);
        ListTag blocks = new ListTag();
        changedBlocks.forEach((pos, state) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("X", pos.m_123341_());
            entry.m_128405_("Y", pos.m_123342_());
            entry.m_128405_("Z", pos.m_123343_());
            entry.m_128405_("State", Block.m_49956_(state));
            entry.m_128359_("Block", state.toString());
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity != null) {
                CompoundTag data = new CompoundTag();
                blockEntity.saveAdditional(data);
                entry.m_128365_("BlockEntity", data);
            }
            blocks.add(entry);
        });
        root.m_128365_("Blocks", blocks);
        ListTag saved = new ListTag();
        for (Entity entity : entities) {
            ResourceLocation id = BuiltInRegistries.ENTITY_TYPE.getKey(entity.m_6095_());
            if (!(entity instanceof Player) && id != null && !entity.m_213877_()) {
                CompoundTag entry = entity.saveWithoutId(new CompoundTag());
                entry.m_128359_("id", id.toString());
                saved.add(entry);
            }
        }
        root.m_128365_("Entities", saved);
        try {
            NbtIo.writeCompressed(root, folder.resolve("level.dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Reads back what save wrote; loaded entities join the level as fresh ones do. */
    public void load() {
        Path file = folder.resolve("level.dat");
        if (!Files.exists(file)) {
            return;
        }
        try {
            CompoundTag root = NbtIo.readCompressed(file);
            gameTime = root.getLong("GameTime");
            dayTime = root.getLong("DayTime");
            ListTag blocks = root.m_128437_("Blocks", Tag.TAG_COMPOUND);
            for (int i = 0; i < blocks.size(); i++) {
                CompoundTag entry = blocks.m_128728_(i);
                BlockPos pos = new BlockPos(entry.m_128451_("X"), entry.m_128451_("Y"), entry.m_128451_("Z"));
                m_7731_(pos, Block.stateById(entry.m_128451_("State")), 3);
                if (entry.m_128441_("BlockEntity") && blockEntities.containsKey(pos)) {
                    blockEntities.get(pos).load(entry.m_128469_("BlockEntity"));
                }
            }
            ListTag saved = root.m_128437_("Entities", Tag.TAG_COMPOUND);
            for (int i = 0; i < saved.size(); i++) {
                CompoundTag entry = saved.m_128728_(i);
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse(entry.m_128461_("id")));
                Entity entity = type == null ? null : type.m_20615_(this);
                if (entity != null) {
                    entity.load(entry);
                    m_7967_(entity);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().location() + "]";
    }
}

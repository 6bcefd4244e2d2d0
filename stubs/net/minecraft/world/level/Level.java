// Stand-in for Minecraft's Level: a dimension's blocks, entities, time and weather, read and written by the mod.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    private static final ResourceLocation DIMENSION = new ResourceLocation("minecraft", "dimension");
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "overworld"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.create(DIMENSION, new ResourceLocation("minecraft", "the_end"));

    /** random */
    public final RandomSource f_46441_ = RandomSource.create();
    /** isClientSide */
    public final boolean f_46443_;
    private final ResourceKey<Level> dimension;
    private final DamageSources damageSources = new DamageSources();

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** isClientSide */
    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    /** getRandom */
    @Override
    public RandomSource m_213780_() {
        return f_46441_;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /** getGameTime */
    public abstract long m_46467_();

    public abstract long getDayTime();

    /** isDay: the sun is up; the End has no day */
    public boolean m_46461_() {
        long time = getDayTime() % 24000L;
        // Here day is only this day-time window outside the End. Minecraft's isDay uses sky
        // darkness, so there a thunderstorm, or a fixed-time dimension such as the Nether, counts
        // as night.
        return dimension != f_46430_ && (time < 12542L || time >= 23460L);
    }

    /** isNight */
    public boolean m_46462_() {
        return !m_46461_();
    }

    /** isThundering */
    public abstract boolean m_46470_();

    /** getSharedSpawnPos */
    public abstract BlockPos m_220360_();

    public abstract void onEntityRemoved(Entity entity);

    public abstract void playSoundAt(double x, double y, double z, SoundEvent sound, float volume, float pitch);

    /** The boxes of the solid blocks inside the area. */
    public List<AABB> getBlockCollisions(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (int x = (int) Math.floor(area.minX); x <= (int) Math.floor(area.maxX); x++) {
            for (int y = (int) Math.floor(area.minY) - 1; y <= (int) Math.floor(area.maxY); y++) {
                for (int z = (int) Math.floor(area.minZ); z <= (int) Math.floor(area.maxZ); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    // Any block whose m_60812_ shape is not m_83281_ adds new AABB(pos) for the
                    // whole position. Minecraft collides with each block's actual shape, so slabs,
                    // stairs and fences differ from this.
                    if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) {
                        boxes.add(new AABB(pos));
                    }
                }
            }
        }
        return boxes;
    }
}

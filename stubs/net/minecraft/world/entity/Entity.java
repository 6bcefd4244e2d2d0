// Stand-in for Minecraft's Entity: position, motion with collisions, synched data, saving and Forge's extras.
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.commands.CommandSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Nameable;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity implements Nameable, CommandSource {
    private static final java.util.concurrent.atomic.AtomicInteger ENTITY_COUNTER = new java.util.concurrent.atomic.AtomicInteger();

    /** random */
    protected final RandomSource f_19796_ = RandomSource.create();
    /** tickCount */
    public int f_19797_;
    /** entityData */
    protected final SynchedEntityData f_19804_;
    /** hurtMarked: the motion was changed from outside */
    public boolean f_19864_;
    public float fallDistance;

    private final int id = ENTITY_COUNTER.incrementAndGet();
    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    private float maxUpStep = 0.6F;
    private RemovalReason removalReason;
    private Component customName;
    private boolean customNameVisible;
    private CompoundTag persistentData;
    private int remainingFireTicks;
    private int airSupply = 300;
    private boolean shiftKeyDown;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        this.bb = makeBoundingBox();
        this.f_19804_ = new SynchedEntityData(this);
        this.m_8097_();
    }

    /** defineSynchedData */
    protected abstract void m_8097_();

    /** readAdditionalSaveData */
    protected abstract void m_7378_(CompoundTag tag);

    /** addAdditionalSaveData */
    protected abstract void m_7380_(CompoundTag tag);

    /** onSyncedDataUpdated */
    public void m_7350_(EntityDataAccessor<?> key) {
    }

    /** The entity's number in this run, as the console shows it. */
    public int getId() {
        return id;
    }

    /** getType */
    public EntityType<?> m_6095_() {
        return type;
    }

    /** level() */
    public Level m_9236_() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    /** getRandom */
    public RandomSource m_217043_() {
        return f_19796_;
    }

    /** damageSources */
    public DamageSources m_269291_() {
        return level.damageSources();
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    public void setUUID(UUID uuid) {
        this.uuid = uuid;
    }

    // ---------------------------------------------------------------- position and motion

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getY(scale): y plus that fraction of the height */
    public double m_20227_(double scale) {
        return y + getBbHeight() * scale;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return getBbHeight() * 0.85F;
    }

    /** getEyeY */
    public double m_20188_() {
        return y + m_20192_();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, m_20188_(), z);
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        // Width and height come straight from the entity type, so pose and baby scaling never
        // change the box, unlike Minecraft, which takes them from the current dimensions.
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    protected AABB makeBoundingBox() {
        double half = getBbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + getBbHeight(), z + half);
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        return bb;
    }

    /** setPos(x, y, z) */
    public void m_6027_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.bb = makeBoundingBox();
    }

    /** setPos(position) */
    public final void m_146884_(Vec3 position) {
        m_6027_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** moveTo(position) */
    public void m_20219_(Vec3 position) {
        m_6027_(position.f_82479_, position.f_82480_, position.f_82481_);
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6027_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** moveTo(pos, yRot, xRot): the bottom centre of the block */
    public void m_20035_(BlockPos pos, float yRot, float xRot) {
        m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, yRot, xRot);
    }

    /** teleportTo(x, y, z) */
    public void m_6021_(double x, double y, double z) {
        m_6027_(x, y, z);
        this.fallDistance = 0;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** setYRot */
    public void m_146922_(float yRot) {
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    /** getLookAngle: the unit vector the entity faces */
    public Vec3 m_20154_() {
        double pitch = Math.toRadians(xRot);
        double yaw = Math.toRadians(-yRot);
        return new Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getDirection: the horizontal facing */
    public Direction m_6350_() {
        return Direction.fromYRot(yRot);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(motion) */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double x, double y, double z) {
        m_20256_(new Vec3(x, y, z));
    }

    /** onGround */
    public boolean m_20096_() {
        return onGround;
    }

    /** setMaxUpStep */
    public void m_274367_(float maxUpStep) {
        this.maxUpStep = maxUpStep;
    }

    /** moveRelative: adds the input, turned by the yaw and scaled, to the motion */
    public void m_19920_(float amount, Vec3 input) {
        double length = input.m_82556_();
        if (length < 1.0E-7) {
            return;
        }
        Vec3 scaled = (length > 1.0 ? input.m_82541_() : input).m_82490_(amount);
        double sin = Math.sin(Math.toRadians(yRot));
        double cos = Math.cos(Math.toRadians(yRot));
        m_20256_(deltaMovement.m_82520_(scaled.f_82479_ * cos - scaled.f_82481_ * sin, scaled.f_82480_,
                scaled.f_82481_ * cos + scaled.f_82479_ * sin));
    }

    /** move: moves by delta, stopped by solid blocks, stepping up to the max step height */
    public void m_6478_(MoverType type, Vec3 delta) {
        // The mover type is ignored, while Minecraft limits piston moves and slows entities stuck
        // in cobwebs or berry bushes before colliding.
        AABB start = bb;
        double[] moved = collide(start, delta.f_82479_, delta.f_82480_, delta.f_82481_);
        boolean horizontalBlocked = moved[0] != delta.f_82479_ || moved[2] != delta.f_82481_;
        boolean falling = delta.f_82480_ < 0 && moved[1] != delta.f_82480_;
        if (horizontalBlocked && (onGround || falling) && maxUpStep > 0) {
            double[] up = collide(start, 0, maxUpStep, 0);
            AABB raised = start.move(0, up[1], 0);
            double[] across = collide(raised, delta.f_82479_, 0, delta.f_82481_);
            AABB moved2 = raised.move(across[0], 0, across[2]);
            double[] down = collide(moved2, 0, -up[1] + Math.min(0, delta.f_82480_), 0);
            if (across[0] * across[0] + across[2] * across[2] > moved[0] * moved[0] + moved[2] * moved[2] + 1.0E-7) {
                moved = new double[] {across[0], up[1] + down[1], across[2]};
            }
        }
        AABB end = start.move(moved[0], moved[1], moved[2]);
        this.x = (end.minX + end.maxX) / 2.0;
        this.y = end.minY;
        this.z = (end.minZ + end.maxZ) / 2.0;
        this.bb = end;
        this.horizontalCollision = moved[0] != delta.f_82479_ || moved[2] != delta.f_82481_;
        boolean verticalCollision = moved[1] != delta.f_82480_;
        this.onGround = verticalCollision && delta.f_82480_ < 0;
        if (onGround) {
            if (fallDistance > 0) {
                checkFallDamage(fallDistance);
            }
            fallDistance = 0;
        } else if (moved[1] < 0) {
            fallDistance -= (float) moved[1];
        }
        deltaMovement = new Vec3(moved[0] != delta.f_82479_ ? 0 : deltaMovement.f_82479_,
                verticalCollision ? 0 : deltaMovement.f_82480_,
                moved[2] != delta.f_82481_ ? 0 : deltaMovement.f_82481_);
    }

    /** Called on landing with the height fallen. */
    protected void checkFallDamage(float distance) {
    }

    /**
     * Always clips y, then x, then z, against block boxes only; Minecraft clips x or z first
     * depending on which is larger, and also collides with the world border and solid entities.
     */
    private double[] collide(AABB box, double dx, double dy, double dz) {
        List<AABB> obstacles = level.getBlockCollisions(box.expandTowards(dx, dy, dz));
        for (AABB o : obstacles) {
            dy = clip(o, box, dy, 1);
        }
        box = box.move(0, dy, 0);
        for (AABB o : obstacles) {
            dx = clip(o, box, dx, 0);
        }
        box = box.move(dx, 0, 0);
        for (AABB o : obstacles) {
            dz = clip(o, box, dz, 2);
        }
        return new double[] {dx, dy, dz};
    }

    /** How far box may move along the axis (0 x, 1 y, 2 z) before it touches the obstacle. */
    private static double clip(AABB o, AABB box, double d, int axis) {
        double[] oMin = {o.minX, o.minY, o.minZ};
        double[] oMax = {o.maxX, o.maxY, o.maxZ};
        double[] bMin = {box.minX, box.minY, box.minZ};
        double[] bMax = {box.maxX, box.maxY, box.maxZ};
        for (int other = 0; other < 3; other++) {
            if (other != axis && (oMax[other] <= bMin[other] + 1.0E-7 || oMin[other] >= bMax[other] - 1.0E-7)) {
                return d;
            }
        }
        if (d > 0 && oMin[axis] >= bMax[axis] - 1.0E-7) {
            return Math.min(d, oMin[axis] - bMax[axis]);
        }
        if (d < 0 && oMax[axis] <= bMin[axis] + 1.0E-7) {
            return Math.max(d, oMax[axis] - bMin[axis]);
        }
        return d;
    }

    // ---------------------------------------------------------------- surroundings

    private boolean touchesFluid(boolean water) {
        // Any water or lava block the shrunken box overlaps counts, however low its fluid level;
        // Minecraft compares the fluid's height with the box before counting it.
        AABB box = bb.m_82400_(-0.001);
        for (int bx = (int) Math.floor(box.minX); bx <= (int) Math.floor(box.maxX); bx++) {
            for (int by = (int) Math.floor(box.minY); by <= (int) Math.floor(box.maxY); by++) {
                for (int bz = (int) Math.floor(box.minZ); bz <= (int) Math.floor(box.maxZ); bz++) {
                    FluidState fluid = level.m_8055_(new BlockPos(bx, by, bz)).m_60819_();
                    if (water ? fluid.isWater() : fluid.isLava()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** isInWater */
    public boolean m_20069_() {
        return touchesFluid(true);
    }

    /** isInLava */
    public boolean m_20077_() {
        return touchesFluid(false);
    }

    /** isUnderWater: the eyes are in water */
    public boolean m_5842_() {
        return level.m_8055_(BlockPos.containing(x, m_20188_(), z)).m_60819_().isWater();
    }

    public BlockState getFeetBlockState() {
        return level == null ? Blocks.f_50016_.m_49966_() : level.m_8055_(m_20183_());
    }

    /** isOnFire */
    public boolean m_6060_() {
        return remainingFireTicks > 0;
    }

    /** setSecondsOnFire */
    public void m_20254_(int seconds) {
        // Fire Protection never shortens the burn here, as it does for living entities in
        // Minecraft.
        remainingFireTicks = Math.max(remainingFireTicks, seconds * 20);
    }

    /** clearFire */
    public void m_20095_() {
        remainingFireTicks = 0;
    }

    /** getAirSupply */
    public int m_20146_() {
        return airSupply;
    }

    public void setAirSupply(int airSupply) {
        this.airSupply = airSupply;
    }

    /** setShiftKeyDown */
    public void m_20260_(boolean shiftKeyDown) {
        this.shiftKeyDown = shiftKeyDown;
    }

    /** isPushedByFluid */
    public boolean m_6063_() {
        return true;
    }

    /** isSpectator */
    public boolean m_5833_() {
        return false;
    }

    /** isVehicle: nothing rides anything here */
    public boolean m_20160_() {
        return false;
    }

    /** isAlliedTo: there are no teams here */
    public boolean m_7307_(Entity other) {
        return false;
    }

    // ---------------------------------------------------------------- distances

    /** distanceTo */
    public float m_20270_(Entity other) {
        return (float) Math.sqrt(m_20280_(other));
    }

    /** distanceToSqr(x, y, z) */
    public double m_20275_(double px, double py, double pz) {
        double dx = x - px;
        double dy = y - py;
        double dz = z - pz;
        return dx * dx + dy * dy + dz * dz;
    }

    /** distanceToSqr(entity) */
    public double m_20280_(Entity other) {
        return m_20275_(other.x, other.y, other.z);
    }

    // ---------------------------------------------------------------- ticking

    public void tick() {
        baseTick();
    }

    public void baseTick() {
        if (remainingFireTicks > 0) {
            if (m_20069_()) {
                remainingFireTicks = 0;
            } else {
                // The 1 damage per second also lands while in lava here, where Minecraft skips it.
                if (remainingFireTicks % 20 == 0) {
                    m_6469_(m_269291_().onFire(), 1.0F);
                }
                remainingFireTicks--;
            }
        }
        if (m_20077_()) {
            m_20254_(15);
            m_6469_(m_269291_().lava(), 4.0F);
        }
        // Below the floor this only hurts for 4; Minecraft discards plain entities there and hurts
        // only living ones.
        if (y < level.getMinBuildHeight() - 64) {
            m_6469_(m_269291_().fellOutOfWorld(), 4.0F);
        }
    }

    /** Gravity and drag for things that just fall (items, orbs). */
    protected void fallAndDrag(double gravity) {
        m_20256_(deltaMovement.m_82520_(0, -gravity, 0));
        m_6478_(MoverType.SELF, deltaMovement);
        // Ground friction is always 0.6 here, while Minecraft uses the friction of the block
        // underneath, so items slide further on ice.
        double friction = onGround ? 0.6 * 0.98 : 0.98;
        m_20256_(deltaMovement.m_82542_(friction, 0.98, friction));
    }

    // ---------------------------------------------------------------- damage, drops, sound

    /** hurt: plain entities take no damage */
    public boolean m_6469_(DamageSource source, float amount) {
        return false;
    }

    /** spawnAtLocation(stack): drops it as an item entity here */
    @Nullable
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity item = new ItemEntity(level, x, y, z, stack);
        item.setDefaultPickUpDelay();
        level.m_7967_(item);
        return item;
    }

    /** spawnAtLocation(item) */
    @Nullable
    public ItemEntity m_19998_(ItemLike item) {
        return m_19983_(new ItemStack(item));
    }

    /** playSound at this entity */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
        // No silence check and no sound category here; Minecraft skips silent entities and plays
        // the sound in the entity's own sound source.
        level.playSoundAt(x, y, z, sound, volume, pitch);
    }

    /** setItemSlot: plain entities have no equipment */
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
    }

    // ---------------------------------------------------------------- names and messages

    /** getName: the custom name, else the type's */
    @Override
    public Component m_7755_() {
        return customName != null ? customName : type.getDescription();
    }

    /** setCustomName */
    public void m_6593_(@Nullable Component name) {
        this.customName = name;
    }

    /** setCustomNameVisible */
    public void m_20340_(boolean visible) {
        this.customNameVisible = visible;
    }

    /** sendSystemMessage: plain entities ignore it */
    @Override
    public void m_213846_(Component message) {
    }

    /** startSeenByPlayer */
    public void m_6457_(ServerPlayer player) {
    }

    /** stopSeenByPlayer */
    public void m_6452_(ServerPlayer player) {
    }

    // ---------------------------------------------------------------- life cycle

    /** isAlive */
    public boolean m_6084_() {
        return removalReason == null;
    }

    /** isRemoved */
    public boolean m_213877_() {
        return removalReason != null;
    }

    /** remove: takes the entity out of its level */
    public void m_142687_(RemovalReason reason) {
        if (removalReason != null) {
            return;
        }
        this.removalReason = reason;
        if (level != null) {
            level.onEntityRemoved(this);
        }
    }

    /** discard */
    public void m_146870_() {
        m_142687_(RemovalReason.DISCARDED);
    }

    /** Forge: data kept with the entity across saves, for mods. */
    public CompoundTag getPersistentData() {
        if (persistentData == null) {
            persistentData = new CompoundTag();
        }
        return persistentData;
    }

    /** Forge: called once the entity is in a level. */
    public void onAddedToWorld() {
    }

    /** Forge: called once the entity has left its level. */
    public void onRemovedFromWorld() {
    }

    // ---------------------------------------------------------------- saving

    public CompoundTag saveWithoutId(CompoundTag tag) {
        // Position, motion and rotation are saved as separate keys here, while Minecraft writes
        // them as the lists Pos, Motion and Rotation, so the two formats don't match.
        tag.putDouble("PosX", x);
        tag.putDouble("PosY", y);
        tag.putDouble("PosZ", z);
        tag.putDouble("MotionX", deltaMovement.f_82479_);
        tag.putDouble("MotionY", deltaMovement.f_82480_);
        tag.putDouble("MotionZ", deltaMovement.f_82481_);
        tag.putFloat("YRot", yRot);
        tag.putFloat("XRot", xRot);
        tag.m_128362_("UUID", uuid);
        tag.m_128379_("OnGround", onGround);
        tag.putShort("Fire", (short) remainingFireTicks);
        tag.putShort("Air", (short) airSupply);
        if (customName != null) {
            tag.m_128359_("CustomName", Component.Serializer.m_130703_(customName));
            tag.m_128359_("CustomNameText", customName.getString());
        }
        tag.m_128379_("CustomNameVisible", customNameVisible);
        if (persistentData != null) {
            tag.m_128365_("ForgeData", persistentData.m_6426_());
        }
        m_7380_(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        m_7678_(tag.getDouble("PosX"), tag.getDouble("PosY"), tag.getDouble("PosZ"), tag.getFloat("YRot"), tag.getFloat("XRot"));
        deltaMovement = new Vec3(tag.getDouble("MotionX"), tag.getDouble("MotionY"), tag.getDouble("MotionZ"));
        if (tag.m_128403_("UUID")) {
            uuid = tag.m_128342_("UUID");
        }
        onGround = tag.m_128471_("OnGround");
        remainingFireTicks = tag.getShort("Fire");
        airSupply = tag.getShort("Air");
        if (tag.m_128441_("CustomNameText")) {
            // Only the plain text is read back, so styling kept in CustomName is lost; Minecraft
            // parses the CustomName JSON.
            customName = Component.m_237113_(tag.m_128461_("CustomNameText"));
        }
        customNameVisible = tag.m_128471_("CustomNameVisible");
        if (tag.m_128441_("ForgeData")) {
            persistentData = tag.m_128469_("ForgeData").m_6426_();
        }
        m_7378_(tag);
    }

    @Override
    public String toString() {
        return String.format("%s['%s'/%s, x=%.2f, y=%.2f, z=%.2f]", getClass().getSimpleName(), m_7755_().getString(),
                uuid.toString().substring(0, 8), x, y, z);
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, CHANGED_DIMENSION
    }
}

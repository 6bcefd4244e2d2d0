// Stand-in for Minecraft's LivingEntity: health, attributes, effects, equipment, hurt and death, item use, sleeping.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    private float health;
    protected boolean dead;
    public int deathTime;
    public int hurtTime;
    public int invulnerableTime;
    private float lastHurt;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    private Entity lastHurtMob;
    private int lastHurtMobTimestamp;
    protected int lastHurtByPlayerTime;
    private boolean experienceDropped;
    private ItemStack useItem = ItemStack.f_41583_;
    private int useItemRemaining;
    private InteractionHand usedHand = InteractionHand.MAIN_HAND;
    private Optional<BlockPos> sleepingPos = Optional.empty();
    protected float xxa;
    protected float zza;
    protected boolean jumping;
    private int noJumpDelay;
    private float speed;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        supplier.values().forEach((attribute, value) -> attributes.put(attribute, new AttributeInstance(attribute, value)));
        this.health = m_21233_();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.f_22276_).add(Attributes.f_22278_).add(Attributes.f_22279_)
                .add(Attributes.f_22284_);
    }

    @Override
    protected void m_8097_() {
    }

    // ---------------------------------------------------------------- attributes and health

    /** getAttribute: null when the entity lacks it */
    @Nullable
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Attribute attribute) {
        AttributeInstance instance = attributes.get(attribute);
        return instance == null ? 0.0 : instance.getValue();
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth: kept within 0 and max health */
    public void m_21153_(float health) {
        this.health = Math.max(0.0F, Math.min(health, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) getAttributeValue(Attributes.f_22276_);
    }

    /** heal */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) {
            m_21153_(m_21223_() + amount);
        }
    }

    /** isAlive: not removed and with health left */
    @Override
    public boolean m_6084_() {
        return !m_213877_() && health > 0.0F;
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    /** Armour points: the ARMOR attribute plus what the armour worn gives. */
    public int getArmorValue() {
        double armor = getAttributeValue(Attributes.f_22284_);
        for (ItemStack piece : armorItems()) {
            if (piece.m_41720_() instanceof ArmorItem armorItem) {
                armor += armorItem.getDefense();
            }
        }
        return (int) Math.floor(armor);
    }

    // ---------------------------------------------------------------- effects

    /** addEffect */
    public boolean m_7292_(MobEffectInstance effect) {
        MobEffectInstance current = activeEffects.get(effect.getEffect());
        if (current == null) {
            activeEffects.put(effect.getEffect(), effect);
            return true;
        }
        return current.update(effect);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(MobEffect effect) {
        return activeEffects.get(effect);
    }

    public Map<MobEffect, MobEffectInstance> getActiveEffectsMap() {
        return activeEffects;
    }

    public void removeAllEffects() {
        activeEffects.clear();
    }

    private int amplifierPlusOne(MobEffect effect) {
        MobEffectInstance instance = activeEffects.get(effect);
        return instance == null ? 0 : instance.getAmplifier() + 1;
    }

    private void tickEffects() {
        for (MobEffectInstance effect : new ArrayList<>(activeEffects.values())) {
            int interval = Math.max(1, 50 >> effect.getAmplifier());
            // Only regeneration and wither act here. In Minecraft, poison also deals damage every
            // 25 >> amplifier ticks, but never below one health.
            if (effect.getEffect() == MobEffects.f_19605_ && effect.getDuration() % interval == 0) {
                m_5634_(1.0F);
            }
            if (effect.getEffect() == MobEffects.f_19615_ && effect.getDuration() % Math.max(1, 40 >> effect.getAmplifier()) == 0) {
                m_6469_(m_269291_().wither(), 1.0F);
            }
            if (!effect.tick()) {
                activeEffects.remove(effect.getEffect());
            }
        }
    }

    /** The walking speed with speed and slowness applied. */
    public float getSpeed() {
        return (float) (speed * (1.0 + 0.2 * amplifierPlusOne(MobEffects.f_19596_)) * Math.max(0.0, 1.0 - 0.15 * amplifierPlusOne(MobEffects.f_19597_)));
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setZza(float zza) {
        this.zza = zza;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    /** Extra attack damage from strength and weakness. */
    protected float effectDamageBonus() {
        return 3.0F * amplifierPlusOne(MobEffects.f_19600_) - 4.0F * amplifierPlusOne(MobEffects.f_19613_);
    }

    // ---------------------------------------------------------------- equipment

    /** getItemBySlot */
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.getType() == EquipmentSlot.Type.HAND ? handItems[slot.getIndex()] : armorItems[slot.getIndex()];
    }

    /** setItemSlot */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.getType() == EquipmentSlot.Type.HAND) {
            handItems[slot.getIndex()] = stack;
        } else {
            armorItems[slot.getIndex()] = stack;
        }
    }

    public List<ItemStack> armorItems() {
        List<ItemStack> armor = new ArrayList<>();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (slot.getType() == EquipmentSlot.Type.ARMOR) {
                armor.add(m_6844_(slot));
            }
        }
        return armor;
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** getMainHandItem */
    public ItemStack m_21205_() {
        return m_6844_(EquipmentSlot.MAINHAND);
    }

    /** getOffhandItem */
    public ItemStack m_21206_() {
        return m_6844_(EquipmentSlot.OFFHAND);
    }

    /** isHolding */
    public boolean m_21055_(Item item) {
        return m_21205_().m_150930_(item) || m_21206_().m_150930_(item);
    }

    /** swing: only an animation */
    public void m_6674_(InteractionHand hand) {
    }

    // ---------------------------------------------------------------- using items

    /** startUsingItem */
    public void m_6672_(InteractionHand hand) {
        ItemStack stack = getItemInHand(hand);
        if (!stack.m_41619_() && !m_6117_()) {
            useItem = stack;
            useItemRemaining = stack.getUseDuration();
            usedHand = hand;
        }
    }

    /** isUsingItem */
    public boolean m_6117_() {
        return !useItem.m_41619_();
    }

    public ItemStack getUseItem() {
        return useItem;
    }

    /** stopUsingItem */
    public void m_5810_() {
        useItem = ItemStack.f_41583_;
        useItemRemaining = 0;
    }

    /** A raised shield, held for 5 ticks or more. */
    public boolean isBlocking() {
        return m_6117_() && useItem.m_41720_().m_6164_(useItem) == UseAnim.BLOCK
                && useItem.getUseDuration() - useItemRemaining >= 5;
    }

    private void updateUsingItem() {
        if (!m_6117_()) {
            return;
        }
        if (getItemInHand(usedHand) != useItem) {
            m_5810_();
            return;
        }
        if (--useItemRemaining <= 0 && useItem.m_41720_().m_6164_(useItem) != UseAnim.BLOCK) {
            ItemStack used = useItem;
            ItemStack result = used.finishUsingItem(m_9236_(), this);
            m_5810_();
            m_21008_(usedHand, result);
        }
    }

    /** Eating: uses one of the stack up, unless a creative player eats. */
    public ItemStack eat(Level level, ItemStack stack) {
        // This stub only shrinks the stack. Minecraft's eat also plays the eating sound and
        // applies the food's effects.
        if (!(this instanceof Player player && player.m_150110_().f_35937_)) {
            stack.m_41774_(1);
        }
        return stack;
    }

    // ---------------------------------------------------------------- sleeping

    /** startSleeping */
    public void m_5802_(BlockPos bedPos) {
        // This stub only records the bed and stops motion. Minecraft also sets the sleeping pose,
        // moves the entity onto the bed and marks the bed occupied.
        this.sleepingPos = Optional.of(bedPos);
        m_20256_(Vec3.f_82478_);
    }

    /** stopSleeping */
    public void m_5796_() {
        this.sleepingPos = Optional.empty();
    }

    /** isSleeping */
    public boolean m_5803_() {
        return sleepingPos.isPresent();
    }

    /** getSleepingPos */
    public Optional<BlockPos> m_21257_() {
        return sleepingPos;
    }

    // ---------------------------------------------------------------- hurt and death

    /** getLastHurtByMob */
    @Nullable
    public LivingEntity m_21188_() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    /** setLastHurtByMob */
    public void m_6703_(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = f_19797_;
    }

    /** getLastHurtMob */
    @Nullable
    public LivingEntity m_21214_() {
        return lastHurtMob instanceof LivingEntity living ? living : null;
    }

    /** getLastHurtMobTimestamp */
    public int m_21215_() {
        return lastHurtMobTimestamp;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity;
        this.lastHurtMobTimestamp = f_19797_;
    }

    /** canAttack */
    public boolean m_6779_(LivingEntity target) {
        return !(target instanceof Player player && (player.m_5833_() || player.m_150110_().f_35937_)) && target.m_6084_();
    }

    /** hurt: armour, resistance, shields and the invulnerability window, then death at no health */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().m_5776_() || m_213877_() || isDeadOrDying()) {
            return false;
        }
        if (m_5803_()) {
            m_5796_();
        }
        boolean blocked = false;
        if (amount > 0.0F && isBlocking() && source.m_7639_() != null && !source.bypassesArmor()) {
            Vec3 toAttacker = source.m_7639_().m_20182_().m_82546_(m_20182_()).m_82541_();
            if (toAttacker.m_82526_(m_20154_()) > 0.0) {
                useItem.hurtAndBreak(1 + (int) amount);
                amount = 0.0F;
                blocked = true;
            }
        }
        boolean fresh = true;
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fresh = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtTime = 10;
        }
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity living) {
            m_6703_(living);
            if (attacker instanceof Player) {
                lastHurtByPlayerTime = 100;
            }
        }
        if (fresh && attacker != null && !blocked) {
            double dx = attacker.m_20185_() - m_20185_();
            double dz = attacker.m_20189_() - m_20189_();
            knockback(0.4, dx, dz);
            f_19864_ = true;
        }
        if (isDeadOrDying()) {
            SoundEvent deathSound = m_5592_();
            if (deathSound != null) {
                m_5496_(deathSound, 1.0F, 1.0F);
            }
            m_6667_(source);
        } else if (fresh) {
            SoundEvent hurtSound = m_7975_(source);
            if (hurtSound != null) {
                m_5496_(hurtSound, 1.0F, 1.0F);
            }
        }
        return !blocked || amount > 0.0F;
    }

    protected void actuallyHurt(DamageSource source, float amount) {
        if (!source.bypassesArmor()) {
            float armor = getArmorValue();
            // This stub has no armour toughness, so the amount is always halved. Minecraft divides
            // it by 2 + toughness / 4.
            amount = amount * (1.0F - Math.min(20.0F, Math.max(armor / 5.0F, armor - amount / 2.0F)) / 25.0F);
        }
        // This stub applies no enchantment protection and no absorption hearts. In Minecraft both
        // reduce the damage before health drops.
        amount = amount * (1.0F - 0.2F * Math.min(5, amplifierPlusOne(MobEffects.f_19606_)));
        if (amount > 0.0F) {
            m_21153_(m_21223_() - amount);
        }
    }

    public void knockback(double strength, double dx, double dz) {
        strength *= 1.0 - getAttributeValue(Attributes.f_22278_);
        if (strength <= 0.0) {
            return;
        }
        Vec3 push = new Vec3(dx, 0.0, dz).m_82541_().m_82490_(strength);
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ / 2.0 - push.f_82479_, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2.0 + strength) : motion.f_82480_,
                motion.f_82481_ / 2.0 - push.f_82481_);
    }

    @Override
    protected void checkFallDamage(float distance) {
        int damage = (int) Math.ceil(distance - 3.0F - amplifierPlusOne(MobEffects.f_19603_));
        if (damage > 0 && !m_20069_()) {
            m_6469_(m_269291_().fall(), damage);
        }
    }

    public void kill() {
        m_6469_(m_269291_().genericKill(), Float.MAX_VALUE);
    }

    /** die: Forge posts LivingDeathEvent first; then kill credit, loot and experience */
    public void m_6667_(DamageSource source) {
        if (m_213877_() || dead) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) {
            return;
        }
        dead = true;
        m_21153_(0.0F);
        Entity killer = source.m_7639_();
        if (killer instanceof ServerPlayer player) {
            player.m_8951_().increment(Stats.f_12986_.m_12902_(m_6095_()));
        }
        if (m_9236_() instanceof ServerLevel) {
            dropAllDeathLoot(source);
        }
    }

    protected void dropAllDeathLoot(DamageSource source) {
        // This stub drops only experience. Minecraft also drops loot-table items and equipment
        // here.
        if (lastHurtByPlayerTime > 0) {
            m_21226_();
        }
    }

    /** dropExperience: the experience reward as an orb, once */
    public void m_21226_() {
        int reward = getExperienceReward();
        if (!experienceDropped && reward > 0 && m_9236_() instanceof ServerLevel) {
            experienceDropped = true;
            // This stub spawns one orb holding the whole reward. Minecraft splits the reward into
            // several orbs of standard sizes.
            m_9236_().m_7967_(new ExperienceOrb(m_9236_(), m_20185_(), m_20186_(), m_20189_(), reward));
        }
    }

    public int getExperienceReward() {
        return 0;
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !m_213877_()) {
            m_142687_(RemovalReason.KILLED);
        }
    }

    /** getHurtSound */
    @Nullable
    protected SoundEvent m_7975_(DamageSource source) {
        return null;
    }

    /** getDeathSound */
    @Nullable
    protected SoundEvent m_5592_() {
        return null;
    }

    // ---------------------------------------------------------------- senses and surroundings

    /** hasLineOfSight: no solid block between the two pairs of eyes */
    public boolean m_142582_(Entity other) {
        if (other.m_9236_() != m_9236_()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        double distance = from.m_82554_(to);
        BlockPos last = null;
        // This stub samples points every 0.2 blocks, so it can slip past thin corners. Minecraft
        // casts a block ray and also fails beyond 128 blocks.
        for (double step = 0.0; step <= distance; step += 0.2) {
            BlockPos pos = BlockPos.m_274446_(from.m_82549_(to.m_82546_(from).m_82541_().m_82490_(step)));
            if (!pos.equals(last) && !m_9236_().m_8055_(pos).m_60812_(m_9236_(), pos).m_83281_()) {
                return false;
            }
            last = pos;
        }
        return true;
    }

    /** onClimbable: standing in a ladder */
    public boolean m_6147_() {
        // This stub accepts only ladders. Minecraft checks the climbable block tag, which also
        // includes vines and scaffolding, and spectators never climb.
        return getFeetBlockState().m_60713_(Blocks.f_50155_);
    }

    /** isBaby */
    public boolean m_6162_() {
        return false;
    }

    /** canBreatheUnderwater */
    public boolean m_6040_() {
        return false;
    }

    /** getWaterSlowDown */
    protected float m_6108_() {
        return 0.8F;
    }

    /** isEffectiveAi: the server runs the AI */
    public boolean m_21515_() {
        return !m_9236_().m_5776_();
    }

    // ---------------------------------------------------------------- ticking and movement

    @Override
    public void tick() {
        super.tick();
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        if (invulnerableTime > 0) {
            invulnerableTime--;
        }
        if (hurtTime > 0) {
            hurtTime--;
        }
        if (lastHurtByPlayerTime > 0) {
            lastHurtByPlayerTime--;
        }
        if (lastHurtByMob != null && (!lastHurtByMob.m_6084_() || f_19797_ - lastHurtByMobTimestamp > 100)) {
            lastHurtByMob = null;
        }
        tickAir();
        tickEffects();
        updateUsingItem();
        aiStep();
    }

    private void tickAir() {
        if (m_5842_() && !m_6040_()) {
            setAirSupply(m_20146_() - 1);
            if (m_20146_() <= -20) {
                setAirSupply(0);
                m_6469_(m_269291_().drown(), 2.0F);
            }
        } else if (m_20146_() < 300) {
            setAirSupply(Math.min(300, m_20146_() + 4));
        }
    }

    public void aiStep() {
        if (noJumpDelay > 0) {
            noJumpDelay--;
        }
        if (m_5803_()) {
            return;
        }
        // This stub gives a full ground jump in water. Minecraft gives a small upward push when
        // jumping in a liquid.
        if (jumping && (m_20096_() || m_20069_()) && noJumpDelay == 0) {
            jumpFromGround();
            noJumpDelay = 10;
        }
        if (m_21515_()) {
            serverAiStep();
        }
        m_7023_(new Vec3(xxa * 0.98, 0.0, zza * 0.98));
        pushEntities();
    }

    protected void serverAiStep() {
    }

    public void jumpFromGround() {
        m_20256_(new Vec3(m_20184_().f_82479_, 0.42 + 0.1 * amplifierPlusOne(MobEffects.f_19603_), m_20184_().f_82481_));
    }

    /** travel: walking with friction and gravity, slower swimming in water and lava */
    public void m_7023_(Vec3 input) {
        if (m_20069_() || m_20077_()) {
            m_19920_(0.02F, input);
            m_6478_(MoverType.SELF, m_20184_());
            double drag = m_20069_() ? m_6108_() : 0.5;
            m_20256_(m_20184_().m_82542_(drag, 0.8, drag).m_82520_(0.0, -0.02, 0.0));
            if (horizontalCollision && m_20069_()) {
                m_20256_(new Vec3(m_20184_().f_82479_, 0.3, m_20184_().f_82481_));
            }
            return;
        }
        // This stub uses a fixed ground friction of 0.6 and always subtracts 0.08 gravity.
        // Minecraft takes friction from the block below, so ice is slippery, and slow falling
        // lowers gravity to 0.01.
        float friction = m_20096_() ? 0.6F * 0.91F : 0.91F;
        float moveSpeed = m_20096_() ? getSpeed() * (0.21600002F / (friction * friction * friction)) : 0.02F;
        m_19920_(moveSpeed, input);
        if (m_6147_()) {
            m_20256_(new Vec3(m_20184_().f_82479_, horizontalCollision ? 0.2 : Math.max(m_20184_().f_82480_, -0.15), m_20184_().f_82481_));
            fallDistance = 0;
        }
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        m_20334_(motion.f_82479_ * friction, (motion.f_82480_ - 0.08) * 0.98, motion.f_82481_ * friction);
    }

    /** Living entities standing inside one another are pushed apart. */
    private void pushEntities() {
        AABB box = m_20191_();
        for (LivingEntity other : m_9236_().m_6443_(LivingEntity.class, box, e -> e != this && e.m_6084_())) {
            double dx = other.m_20185_() - m_20185_();
            double dz = other.m_20189_() - m_20189_();
            double distance = Math.max(Math.abs(dx), Math.abs(dz));
            if (distance < 0.01) {
                continue;
            }
            double push = 0.05 / Math.sqrt(distance) * Math.min(1.0, 1.0 / distance);
            m_20256_(m_20184_().m_82520_(-dx / distance * push, 0.0, -dz / distance * push));
        }
    }

    // ---------------------------------------------------------------- saving

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.putFloat("Health", health);
        ListTag effects = new ListTag();
        for (MobEffectInstance effect : activeEffects.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Id", effect.getEffect().toString());
            entry.m_128405_("Duration", effect.getDuration());
            entry.m_128405_("Amplifier", effect.getAmplifier());
            effects.add(entry);
        }
        tag.m_128365_("ActiveEffects", effects);
        ListTag equipment = new ListTag();
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.add(m_6844_(slot).m_41739_(new CompoundTag()));
        }
        tag.m_128365_("Equipment", equipment);
        ListTag bases = new ListTag();
        attributes.forEach((attribute, instance) -> {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("Name", attribute.toString());
            entry.putDouble("Base", instance.m_22115_());
            bases.add(entry);
        });
        tag.m_128365_("Attributes", bases);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        ListTag bases = tag.m_128437_("Attributes", Tag.TAG_COMPOUND);
        for (int i = 0; i < bases.size(); i++) {
            CompoundTag entry = bases.m_128728_(i);
            attributes.forEach((attribute, instance) -> {
                if (attribute.toString().equals(entry.m_128461_("Name"))) {
                    instance.m_22100_(entry.getDouble("Base"));
                }
            });
        }
        if (tag.m_128441_("Health")) {
            m_21153_(tag.getFloat("Health"));
        }
        ListTag equipment = tag.m_128437_("Equipment", Tag.TAG_COMPOUND);
        for (int i = 0; i < equipment.size() && i < EquipmentSlot.values().length; i++) {
            m_8061_(EquipmentSlot.values()[i], ItemStack.m_41712_(equipment.m_128728_(i)));
        }
    }
}

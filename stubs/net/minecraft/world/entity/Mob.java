// Stand-in for Minecraft's Mob: goal and target selectors, navigation, controls, a target and melee hits.
package net.minecraft.world.entity;

import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.JumpControl;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.control.MoveControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public abstract class Mob extends LivingEntity {
    /** goalSelector */
    public final GoalSelector f_21345_ = new GoalSelector();
    /** targetSelector */
    public final GoalSelector f_21346_ = new GoalSelector();
    /** xpReward */
    protected int f_21364_;
    protected final LookControl lookControl;
    protected final MoveControl moveControl;
    protected final JumpControl jumpControl;
    protected final PathNavigation navigation;
    private float yHeadRot;
    private LivingEntity target;
    private boolean aggressive;
    private boolean persistenceRequired;
    private boolean canPickUpLoot;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        this.lookControl = new LookControl(this);
        this.moveControl = new MoveControl(this);
        this.jumpControl = new JumpControl(this);
        this.navigation = m_6037_(level);
        if (level != null && !level.m_5776_()) {
            m_8099_();
        }
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22277_, 16.0).add(Attributes.ATTACK_KNOCKBACK);
    }

    /** registerGoals */
    protected void m_8099_() {
    }

    /** createNavigation */
    protected PathNavigation m_6037_(Level level) {
        return new GroundPathNavigation(this, level);
    }

    /** getNavigation */
    public PathNavigation m_21573_() {
        return navigation;
    }

    /** getLookControl */
    public LookControl m_21563_() {
        return lookControl;
    }

    public MoveControl getMoveControl() {
        return moveControl;
    }

    /** getJumpControl */
    public JumpControl m_21569_() {
        return jumpControl;
    }

    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    /** getLookAngle: where the head faces */
    @Override
    public net.minecraft.world.phys.Vec3 m_20154_() {
        double pitch = Math.toRadians(getXRot());
        double yaw = Math.toRadians(-yHeadRot);
        return new net.minecraft.world.phys.Vec3(Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /** getTarget */
    @Nullable
    public LivingEntity m_5448_() {
        return target;
    }

    /** setTarget */
    public void m_6710_(@Nullable LivingEntity target) {
        this.target = target;
    }

    /** isAggressive */
    public boolean m_5912_() {
        return aggressive;
    }

    public void setAggressive(boolean aggressive) {
        this.aggressive = aggressive;
    }

    /** setPersistenceRequired */
    public void m_21530_() {
        this.persistenceRequired = true;
    }

    /** canPickUpLoot */
    public boolean m_21531_() {
        return canPickUpLoot;
    }

    /** setCanPickUpLoot */
    public void m_21553_(boolean canPickUpLoot) {
        this.canPickUpLoot = canPickUpLoot;
    }

    @Override
    public int getExperienceReward() {
        // Returns the plain reward. The game adds a random bonus for each piece of equipment a mob
        // with a positive reward wears.
        return f_21364_;
    }

    /** getAmbientSound */
    @Nullable
    protected SoundEvent m_7515_() {
        return null;
    }

    /** finalizeSpawn: plain mobs need nothing more */
    @Nullable
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason,
                                  @Nullable SpawnGroupData spawnData, @Nullable CompoundTag dataTag) {
        return spawnData;
    }

    /** populateDefaultEquipmentSlots: no random gear here */
    protected void m_213945_(RandomSource random, DifficultyInstance difficulty) {
    }

    /** doHurtTarget: a melee hit with the attack damage, weapon, sharpness, knockback and fire aspect */
    public boolean m_7327_(Entity target) {
        float damage = (float) getAttributeValue(Attributes.f_22281_) + effectDamageBonus();
        if (m_21205_().m_41720_() instanceof SwordItem sword) {
            damage += sword.getDamage() - 1.0F;
        }
        int sharpness = EnchantmentHelper.getItemEnchantmentLevel(Enchantments.f_44977_, m_21205_());
        if (sharpness > 0) {
            damage += 0.5F * sharpness + 0.5F;
        }
        double knockback = getAttributeValue(Attributes.ATTACK_KNOCKBACK)
                + EnchantmentHelper.getItemEnchantmentLevel(Enchantments.f_44980_, m_21205_());
        // Only sharpness adds enchantment damage here, while the game also counts smite and bane
        // of arthropods. This stub also never disables a blocking player's shield.
        boolean hurt = target.m_6469_(m_269291_().mobAttack(this), Math.max(0.0F, damage));
        if (hurt) {
            if (knockback > 0 && target instanceof LivingEntity living) {
                living.knockback(knockback * 0.5, Math.sin(Math.toRadians(m_146908_())), -Math.cos(Math.toRadians(m_146908_())));
                m_20256_(m_20184_().m_82542_(0.6, 1.0, 0.6));
            }
            int fireAspect = EnchantmentHelper.getItemEnchantmentLevel(Enchantments.f_44981_, m_21205_());
            if (fireAspect > 0) {
                target.m_20254_(fireAspect * 4);
            }
            setLastHurtMob(target);
        }
        return hurt;
    }

    /** customServerAiStep */
    protected void m_8024_() {
    }

    /** The AI: selectors every tick (a full pass every other tick, as vanilla), then navigation and controls. */
    @Override
    protected void serverAiStep() {
        // Parity is taken from f_19797_ alone, so every mob does its full pass on the same ticks.
        // The game adds the entity id to spread those passes out. Sensing is not ticked here
        // either.
        if (f_19797_ % 2 != 0 && f_19797_ > 1) {
            f_21346_.tickRunningGoals(false);
            f_21345_.tickRunningGoals(false);
        } else {
            f_21346_.tick();
            f_21345_.tick();
        }
        navigation.tick();
        m_8024_();
        moveControl.tick();
        lookControl.tick();
        jumpControl.tick();
    }
}

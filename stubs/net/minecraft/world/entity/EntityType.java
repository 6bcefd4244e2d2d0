// Stand-in for Minecraft's EntityType: how to make an entity of a kind, its size and category.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.animal.MushroomCow;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Sheep;
import net.minecraft.world.entity.boss.enderdragon.EndCrystal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Shulker;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    /** LIGHTNING_BOLT */
    public static final EntityType<LightningBolt> f_20465_ = register("lightning_bolt", LightningBolt::new, MobCategory.MISC, 0.0F, 0.0F, null);
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = register("zombie", Zombie::new, MobCategory.MONSTER, 0.6F, 1.95F,
            Monster.m_33035_().m_22268_(Attributes.f_22276_, 20.0).m_22268_(Attributes.f_22279_, 0.23).m_22268_(Attributes.f_22281_, 3.0)
                    .m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22284_, 2.0));
    /** COW */
    public static final EntityType<Cow> f_20557_ = register("cow", Cow::new, MobCategory.CREATURE, 0.9F, 1.4F, animal(10.0, 0.2));
    /** MOOSHROOM */
    public static final EntityType<MushroomCow> f_20504_ = register("mooshroom", MushroomCow::new, MobCategory.CREATURE, 0.9F, 1.4F, animal(10.0, 0.2));
    /** PIG */
    public static final EntityType<Pig> f_20510_ = register("pig", Pig::new, MobCategory.CREATURE, 0.9F, 0.9F, animal(10.0, 0.25));
    /** RABBIT */
    public static final EntityType<Rabbit> f_20517_ = register("rabbit", Rabbit::new, MobCategory.CREATURE, 0.4F, 0.5F, animal(3.0, 0.3));
    /** SHEEP */
    public static final EntityType<Sheep> f_20520_ = register("sheep", Sheep::new, MobCategory.CREATURE, 0.9F, 1.3F, animal(8.0, 0.23));
    /** CHICKEN */
    public static final EntityType<Chicken> f_20555_ = register("chicken", Chicken::new, MobCategory.CREATURE, 0.4F, 0.7F, animal(4.0, 0.25));
    /** SHULKER */
    public static final EntityType<Shulker> f_20521_ = register("shulker", Shulker::new, MobCategory.MONSTER, 1.0F, 1.0F,
            Monster.m_33035_().m_22268_(Attributes.f_22276_, 30.0).m_22268_(Attributes.f_22279_, 0.0));
    /** ENDERMAN */
    public static final EntityType<EnderMan> f_20566_ = register("enderman", EnderMan::new, MobCategory.MONSTER, 0.6F, 2.9F,
            Monster.m_33035_().m_22268_(Attributes.f_22276_, 40.0).m_22268_(Attributes.f_22279_, 0.3).m_22268_(Attributes.f_22281_, 7.0)
                    .m_22268_(Attributes.f_22277_, 64.0));
    /** END_CRYSTAL */
    public static final EntityType<EndCrystal> f_20564_ = register("end_crystal", EndCrystal::new, MobCategory.MISC, 2.0F, 2.0F, null);
    /** ENDER_DRAGON */
    public static final EntityType<EnderDragon> f_20565_ = register("ender_dragon", EnderDragon::new, MobCategory.MONSTER, 16.0F, 8.0F,
            Mob.createMobAttributes().m_22268_(Attributes.f_22276_, 200.0));
    public static final EntityType<IronGolem> IRON_GOLEM = register("iron_golem", IronGolem::new, MobCategory.MISC, 1.4F, 2.7F,
            Mob.createMobAttributes().m_22268_(Attributes.f_22276_, 100.0).m_22268_(Attributes.f_22279_, 0.25)
                    .m_22268_(Attributes.f_22281_, 15.0).m_22268_(Attributes.f_22278_, 1.0));
    public static final EntityType<ItemEntity> ITEM = register("item", ItemEntity::new, MobCategory.MISC, 0.25F, 0.25F, null);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", ExperienceOrb::new, MobCategory.MISC, 0.5F, 0.5F, null);
    public static final EntityType<Player> PLAYER = register("player", null, MobCategory.MISC, 0.6F, 1.8F,
            LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1));

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width;
    private final float height;

    /**
     * Minecraft's constructor also takes spawn, fire-immunity, tracking and feature-flag settings.
     * This stub keeps only the factory, category and size.
     */
    public EntityType(EntityFactory<T> factory, MobCategory category, float width, float height) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
    }

    private static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, MobCategory category,
                                                             float width, float height, AttributeSupplier.Builder attributes) {
        EntityType<T> type = new EntityType<>(factory, category, width, height);
        BuiltInRegistries.ENTITY_TYPE.register(new ResourceLocation("minecraft", id), type);
        if (attributes != null) {
            // This stub stores default attributes at registration. Minecraft's register only adds
            // the type to the registry, and DefaultAttributes keeps its own fixed table.
            DefaultAttributes.put(type, attributes.m_22265_());
        }
        return type;
    }

    private static AttributeSupplier.Builder animal(double health, double speed) {
        return Mob.createMobAttributes().m_22268_(Attributes.f_22276_, health).m_22268_(Attributes.f_22279_, speed);
    }

    /** create(level): a new entity of this type, not yet in the level */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.create(this, level);
    }

    /** getCategory */
    public MobCategory m_20674_() {
        return category;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public ResourceLocation getId() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this);
    }

    public String getDescriptionId() {
        ResourceLocation id = getId();
        return id == null ? "entity.unregistered" : "entity." + id.getNamespace() + "." + id.getPath();
    }

    /** The type's name from the language file, or one made from its id. */
    public Component getDescription() {
        // This stub falls back to a name built from the id when the language lacks the key, so
        // "end_crystal" gives "End Crystal". Minecraft always returns the translatable key, which
        // shows as the raw key when no entry exists.
        if (Language.getInstance().has(getDescriptionId())) {
            return Component.m_237115_(getDescriptionId());
        }
        ResourceLocation id = getId();
        StringBuilder name = new StringBuilder();
        for (String word : (id == null ? "entity" : id.getPath()).split("_")) {
            name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return Component.m_237113_(name.toString());
    }

    @Override
    public String toString() {
        return String.valueOf(getId());
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F;
        private float height = 1.8F;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of(factory, category) */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory, category);
        }

        /** sized(width, height) */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** build(id): the id is only a name here; the registry gives the type its key */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height);
        }
    }
}

// Stand-in for Minecraft's BlockBehaviour: block properties (hardness, collision, sound, tags, fluid) and the state base.
package net.minecraft.world.level.block.state;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class BlockBehaviour {
    protected final Properties properties;

    protected BlockBehaviour(Properties properties) {
        this.properties = properties;
    }

    public static class Properties {
        /**
         * Starts at 1 here, whereas Minecraft's Properties leave hardness at 0 until strength is
         * called.
         */
        float destroyTime = 1.0F;
        boolean hasCollision = true;
        boolean solidRender = true;
        boolean air;
        SoundType soundType = SoundType.STONE;
        FluidState fluid = FluidState.EMPTY;
        final Set<TagKey<Block>> tags = new HashSet<>();

        public static Properties of() {
            return new Properties();
        }

        /** Hardness; -1 means unbreakable. */
        public Properties strength(float destroyTime) {
            this.destroyTime = destroyTime;
            return this;
        }

        /** No collision and not solid: plants, torches, fluids. */
        public Properties noCollission() {
            this.hasCollision = false;
            this.solidRender = false;
            return this;
        }

        /** Collides but is not a full opaque cube: glass, leaves, doors. */
        public Properties noOcclusion() {
            this.solidRender = false;
            return this;
        }

        /**
         * Also drops collision and sets hardness to 0 here; Minecraft's air() only marks the block
         * as air.
         */
        public Properties air() {
            noCollission();
            this.air = true;
            this.destroyTime = 0.0F;
            return this;
        }

        public Properties sound(SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /**
         * Minecraft's Properties have no fluid setting; here it fixes one fluid for every state of
         * the block.
         */
        public Properties fluid(FluidState fluid) {
            noCollission();
            this.fluid = fluid;
            this.destroyTime = 100.0F;
            return this;
        }

        @SafeVarargs
        public final Properties tags(TagKey<Block>... tags) {
            this.tags.addAll(Set.of(tags));
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, Map<Property<?>, Comparable<?>> values,
                                 Function<Map<Property<?>, Comparable<?>>, BlockState> lookup) {
            super(owner, values, lookup);
        }

        /** getBlock */
        public Block m_60734_() {
            return owner;
        }

        /** is(block) */
        public boolean m_60713_(Block block) {
            return owner == block;
        }

        /** is(tag) */
        public boolean m_204336_(TagKey<Block> tag) {
            // Tags come from the block's properties here rather than from data-pack tag files, so
            // they cannot change at runtime.
            return owner.properties.tags.contains(tag);
        }

        /** isAir */
        public boolean m_60795_() {
            return owner.properties.air;
        }

        /** getDestroySpeed: the hardness, -1 for unbreakable blocks */
        public float m_60800_(BlockGetter level, BlockPos pos) {
            return owner.properties.destroyTime;
        }

        /** isSolidRender: a full opaque cube */
        public boolean m_60804_(BlockGetter level, BlockPos pos) {
            return owner.properties.solidRender;
        }

        /** getCollisionShape */
        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return owner.properties.hasCollision ? VoxelShape.BLOCK : VoxelShape.EMPTY;
        }

        public boolean blocksMotion() {
            return owner.properties.hasCollision;
        }

        /** getFluidState */
        public FluidState m_60819_() {
            return owner.properties.fluid;
        }

        /** getSoundType */
        public SoundType m_60827_() {
            return owner.properties.soundType;
        }
    }
}

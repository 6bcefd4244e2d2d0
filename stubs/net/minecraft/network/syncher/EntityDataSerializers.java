// Stand-in for Minecraft's EntityDataSerializers.
package net.minecraft.network.syncher;

/**
 * Empty markers, unlike Minecraft's serializers, which read and write values.
 */
public final class EntityDataSerializers {
    /** INT */
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() { };
    /** STRING */
    public static final EntityDataSerializer<String> f_135030_ = new EntityDataSerializer<>() { };
    /** BOOLEAN */
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() { };

    private EntityDataSerializers() {
    }
}

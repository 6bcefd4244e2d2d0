// Stand-in for Minecraft's InteractionResultHolder: whether using an item did anything.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final boolean consumed;

    private InteractionResultHolder(boolean consumed) {
        this.consumed = consumed;
    }

    /**
     * The object is dropped here, while Minecraft's holder keeps it for getObject.
     */
    public static <T> InteractionResultHolder<T> consume(T object) {
        return new InteractionResultHolder<>(true);
    }

    public static <T> InteractionResultHolder<T> pass(T object) {
        return new InteractionResultHolder<>(false);
    }

    public boolean consumesAction() {
        return consumed;
    }
}

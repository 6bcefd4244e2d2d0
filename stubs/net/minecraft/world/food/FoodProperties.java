// Stand-in for Minecraft's FoodProperties: marks an item as food (players here have no hunger to feed).
package net.minecraft.world.food;

public class FoodProperties {
    public static class Builder {
        /** nutrition */
        public Builder m_38760_(int nutrition) {
            return this;
        }

        /** saturationMod */
        public Builder m_38758_(float saturationModifier) {
            return this;
        }

        /** alwaysEat */
        public Builder m_38765_() {
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties();
        }
    }
}

// Stand-in for Minecraft's FoodProperties: what eating an item gives.
package net.minecraft.world.food;

public class FoodProperties {
    private final int nutrition;
    private final float saturationModifier;
    private final boolean canAlwaysEat;

    FoodProperties(int nutrition, float saturationModifier, boolean canAlwaysEat) {
        this.nutrition = nutrition;
        this.saturationModifier = saturationModifier;
        this.canAlwaysEat = canAlwaysEat;
    }

    public int getNutrition() {
        return nutrition;
    }

    public float getSaturationModifier() {
        return saturationModifier;
    }

    public boolean canAlwaysEat() {
        return canAlwaysEat;
    }

    public static class Builder {
        private int nutrition;
        private float saturationModifier;
        private boolean canAlwaysEat;

        /** nutrition */
        public Builder m_38760_(int nutrition) {
            this.nutrition = nutrition;
            return this;
        }

        /** saturationMod */
        public Builder m_38758_(float saturationModifier) {
            this.saturationModifier = saturationModifier;
            return this;
        }

        /** alwaysEat */
        public Builder m_38765_() {
            this.canAlwaysEat = true;
            return this;
        }

        /** build */
        public FoodProperties m_38767_() {
            return new FoodProperties(nutrition, saturationModifier, canAlwaysEat);
        }
    }
}

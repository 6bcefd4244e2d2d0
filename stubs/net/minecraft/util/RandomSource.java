// Stand-in for Minecraft's RandomSource, backed by java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * A class here, where Minecraft's RandomSource is an interface.
 */
public class RandomSource {
    private final Random random;

    private RandomSource(Random random) {
        this.random = random;
    }

    public static RandomSource create() {
        return new RandomSource(new Random());
    }

    public static RandomSource create(long seed) {
        return new RandomSource(new Random(seed));
    }

    /** nextBoolean */
    public boolean m_188499_() {
        return random.nextBoolean();
    }

    /** nextDouble: [0, 1) */
    public double m_188500_() {
        return random.nextDouble();
    }

    /** nextFloat: [0, 1) */
    public float m_188501_() {
        return random.nextFloat();
    }

    /** nextInt(bound): [0, bound) */
    public int m_188503_(int bound) {
        return random.nextInt(bound);
    }
}

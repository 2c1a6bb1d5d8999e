package net.minecraft;

import java.util.Random;

/** Stand-in for the game's random source (host), not the real class: a seeded java.util.Random. */
public class class_5819 {
    private final Random random;

    public class_5819(long seed) {
        random = new Random(seed);
    }

    public boolean method_43056() {
        return random.nextBoolean();
    }

    public double method_43058() {
        return random.nextDouble();
    }
}

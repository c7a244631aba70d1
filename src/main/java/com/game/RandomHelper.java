package com.game;

import java.util.Random;

/**
 * Uniform random ints in [0, bound) from a given generator; the byte argument of the callers is
 * not used.
 */
public final class RandomHelper {

    private RandomHelper() {
    }

    public static int nextInt(Random random, int bound, byte unused) {
        // Random.nextInt would reject a bound of 0 or less itself. This check throws the same
        // exception type first.
        if (bound <= 0) {
            throw new IllegalArgumentException();
        }
        return random.nextInt(bound);
    }
}

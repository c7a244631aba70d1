package com.game;

/**
 * Seven values read as one record (ScriptHandlers2.readEffectDefinition): four ints, two shorts
 * and a byte, in that order.
 */
public final class EffectDefinition {
    final int[] values;

    EffectDefinition(int first, int second, int third, int fourth, int fifth, int sixth, int seventh) {
        // Kept in argument order, so indexes 4 and 5 are the shorts and 6 is the byte.
        this.values = new int[] { first, second, third, fourth, fifth, sixth, seventh };
    }
}

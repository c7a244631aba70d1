package com.game;

/**
 * Whether a preference whose value depends on the machine can be offered, and the world map view
 * position (read through its multiplier).
 */
public final class PredicateHelper {

    public static int viewY;

    private PredicateHelper() {
    }

    /**
     * A preference is supported when the machine reported the information it depends on.
     */
    public static boolean isSupported(Object info) {
        // Only null counts as missing. Any reported value, even an empty or zero one, makes the
        // preference supported.
        return info != null;
    }
}

package com.game;

/**
 * Text checks for the plugins.
 */
public final class StringHelper {

    private StringHelper() {
    }

    /**
     * True for null and for the empty string.
     */
    public static boolean isEmpty(String text) {
        // Short-circuit evaluation means isEmpty is only called on a non-null text.
        return text == null || text.isEmpty();
    }
}

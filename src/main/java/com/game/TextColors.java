package com.game;

/**
 * Colour of the selection highlight (read through its multiplier).
 */
public final class TextColors {

    /**
     * Stays 0 until set, and the raw stored value is not the colour.
     */
    public static int selectionCount;

    private TextColors() {
    }
}

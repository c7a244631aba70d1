package com.game;

/**
 * Palette that the client sets for sprites from the game settings.
 */
public final class SpriteColors {

    /**
     * Null until the client sets it; nothing in this class allocates it.
     */
    public static short[] palette;
}

package com.game;

/**
 * Palette that the client sets for textures from the game settings.
 */
public final class TextureColors {

    /**
     * Null until the client sets it; nothing in this class allocates it.
     */
    public static short[] palette;
}

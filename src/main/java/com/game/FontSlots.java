package com.game;

/**
 * The secondary font (Base64Codec.loadMediaAssets loads it).
 */
public class FontSlots {
    /**
     * Stays null, the static default, until the loader assigns it.
     */
    public static TextPainter secondaryFont;
}

package com.game;

/**
 * The primary font (Base64Codec.loadMediaAssets loads it).
 */
public class FontHolder {
    /**
     * Stays null, the static default, until the loader assigns it.
     */
    public static TextPainter primaryFont;
}

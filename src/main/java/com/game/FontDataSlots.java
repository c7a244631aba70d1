package com.game;

/**
 * The metrics of the secondary font (Base64Codec.loadMediaAssets loads them).
 */
public class FontDataSlots {
    /**
     * Stays null, the static default, until the loader assigns it.
     */
    public static Font secondaryFontData;
}

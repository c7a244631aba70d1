package com.game;

/**
 * The metrics of the tertiary font (Base64Codec.loadMediaAssets loads them).
 */
public class FontDataStore {
    /**
     * Stays null, the static default, until the loader assigns it.
     */
    public static Font tertiaryFontData;
}

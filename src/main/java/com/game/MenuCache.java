package com.game;

/**
 * The font of the world map's fps and memory lines, and the colour step of its tile colours.
 */
public class MenuCache {
    public static TextPainter cache;

    // Stand-in: the colour adjustment of the missing half applied before the colour lookup; it
    // returns the colour unchanged.
    public static int packSetting(int hsl) {
        // Returns the colour unchanged, so the lookup sees the input value.
        return hsl;
    }
}

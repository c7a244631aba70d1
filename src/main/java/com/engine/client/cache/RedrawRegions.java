package com.engine.client.cache;

/**
 * The screen regions the interface redraws, reset once the dirty rectangles have been taken
 * (ConfigDecoder).
 */
public class RedrawRegions {
    // Stand-in: the redraw regions of the missing half; there are none to reset.
    public static void resetRegions() {
    }
}

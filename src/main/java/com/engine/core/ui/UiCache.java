package com.engine.core.ui;

/**
 * Cleared when a map build starts (MapRegion).
 */
public class UiCache {
    // Stand-in: the interface cache of the missing half; it holds nothing, so there is nothing to
    // clear.
    public static void clear() {
    }
}

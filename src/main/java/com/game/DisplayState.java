package com.game;

/**
 * Display state of the loading screen.
 */
public final class DisplayState {

    private DisplayState() {
    }

    /**
     * Drops the loading screen's back buffer, so the next frame creates it at the current canvas
     * size.
     */
    public static void reset() {
        CacheHolder.backBuffer = null;
    }
}

package com.game;

/**
 * Display state of the loading screen.
 */
public final class DisplayState {

    private DisplayState() {
    }

    /**
     * How the client is shown, as GameClient.init() settled it.
     */
    public static DisplayMode getMode() {
        // Reads GameShell's field directly on each call, so it reflects any later change to the
        // mode.
        return com.rs.GameShell.displayMode;
    }

    /**
     * Drops the loading screen's back buffer, so the next frame creates it at the current canvas
     * size.
     */
    public static void reset() {
        CacheHolder.backBuffer = null;
    }
}

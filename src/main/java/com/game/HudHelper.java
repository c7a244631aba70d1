package com.game;

/**
 * Holder of the refresh that follows a region load.
 */
final class HudHelper {

    /**
     * Static holder only, so it has no instances.
     */
    private HudHelper() {
    }

    // Stand-in: of the missing half; it does nothing.
    static void refresh() {}
}

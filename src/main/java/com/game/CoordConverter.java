package com.game;

/**
 * Holder of a cache of the missing half, cleared with the other caches.
 */
final class CoordConverter {

    /**
     * The private constructor means the class is used only through its static method.
     */
    private CoordConverter() {
    }

    // Stand-in: of the missing half; it does nothing.
    static void clearCaches() {}
}

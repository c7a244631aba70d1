package com.util.functional;

// Stand-in: the path finder reset of the missing half of the program that EntityConfig.resetGlobals
// calls next to dropping PathNode's scratch grid. Nothing in the code shows what else it clears, so
// it does nothing.
public final class PathFinder {

    private PathFinder() {
    }

    /**
     * Called next to dropping PathNode's scratch grid; returns without effect.
     */
    public static void resetState() {}
}

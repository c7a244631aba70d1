package com.engine.core.data;

/**
 * Stand-in: the data cache of the missing half that MemoryTools.clearCaches empties. This half
 * keeps nothing in it.
 */
public final class DataCache {

    private DataCache() {
    }

    /**
     * Empty body; the call leaves all state unchanged, whenever it is made.
     */
    public static void clear() {
    }
}

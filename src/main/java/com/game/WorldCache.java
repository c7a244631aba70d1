package com.game;

/**
 * Flushed when the world state is reset (WorldType.resetWorldState).
 */
public class WorldCache {
    // Stand-in: the world cache of the missing half; it holds nothing, so there is nothing to flush.
    public static void flushCache() {
    }
}

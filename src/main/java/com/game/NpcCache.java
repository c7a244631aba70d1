package com.game;

/**
 * What PlayerActor frees when memory runs low.
 */
public class NpcCache {
    // clearCaches is the name PlayerActor calls MemoryTools.clearCaches by.
    public static void clearCaches() {
        MemoryTools.clearCaches();
    }
}

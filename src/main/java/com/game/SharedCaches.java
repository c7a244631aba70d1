package com.game;

/**
 * The cache GameResetTask.resetWorld flushes through SceneVisibility.flushCaches.
 */
public class SharedCaches {
    // Stand-in: a cache of the missing half; nothing in this half fills it.
    public static ObjectCache cache = new ObjectCache();
}

package com.lib.core.cache;

import com.game.RectBase;

/**
 * Holds a frame sprite that StaticLocObject.resetStaticCaches drops together with the others.
 */
public class CacheRegistry {
    /**
     * Null after StaticLocObject.resetStaticCaches drops it.
     */
    public static RectBase activeCache;
}

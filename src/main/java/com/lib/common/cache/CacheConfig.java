package com.lib.common.cache;

import com.game.RectBase;

/**
 * One of the user-interface style values the reset script op sets (stored as value * 389597853)
 * and the sprite built from its group, dropped by that op.
 */
public class CacheConfig {
    /**
     * Holds value * 389597853, not the value; read and write it only in that form.
     */
    public static int size;
    /**
     * Null after the reset op drops it.
     */
    public static RectBase instance;
}

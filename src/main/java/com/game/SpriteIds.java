package com.game;

/**
 * Group ids of single sprites found by name in the sprite archive (SpriteCache.loadSettings).
 */
public final class SpriteIds {

    /** The "compass" sprite; stored times 1540144067, read times 1359711467. */
    public static int primary;
}

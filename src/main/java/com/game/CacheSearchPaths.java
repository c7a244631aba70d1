package com.game;

/**
 * Directories searched, in order, for the cache folder of the game.
 */
public class CacheSearchPaths {
    /**
     * Null until assigned. The array order is the search order.
     */
    public static String[] names;
}

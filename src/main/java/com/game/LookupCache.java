package com.game;

/**
 * The last lookup result, dropped when the world map is closed (ClientState).
 */
public class LookupCache {
    /**
     * Static, so the client keeps one result at a time; a new lookup replaces it.
     */
    public static Object lastResult;
}

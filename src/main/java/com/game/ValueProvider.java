package com.game;

/** Holds the cache of item-like config entries that start-up creates. */
public final class ValueProvider {

    /**
     * Null until start-up creates it.
     */
    public static ItemCache itemCache;
}

package com.game;

/**
 * Exception type that holds static cache state, and its instances carry nothing.
 */
public final class CacheStateHolder extends RuntimeException {
    static Archive cacheQueue;
    static CacheBlock[] cacheBlocks;

    CacheStateHolder() {
        /* empty */
    }

}

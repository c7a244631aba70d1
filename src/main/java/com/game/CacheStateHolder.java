package com.game;

/**
 * Exception type that holds static cache state, and its instances carry nothing.
 */
public final class CacheStateHolder extends RuntimeException {
    static Archive cacheQueue;
    static CacheBlock[] cacheBlocks;
    /** The model archive the interfaces use, set with the interface archive when they start (ScriptOps6). */
    static Archive textureArchive;

    CacheStateHolder() {
        /* empty */
    }

}

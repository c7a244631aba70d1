package com.game;

/**
 * Stand-in: the object GameClient.session holds in the missing half. Logout clears and resets it,
 * debug command 22 resets it and the memory clean-up (MemoryTools.clearCaches) empties the cache
 * it hands out. What it keeps is not known in this half, so it keeps a plain cache that those
 * calls empty.
 */
public final class SessionCache {

    /**
     * The same cache is handed out for the whole life of this object. clear and reset empty it
     * rather than replace it, so references that callers hold stay valid.
     */
    private final LruCache cache = new LruCache(64);

    public LruCache getSession() {
        return this.cache;
    }

    public void clear() {
        this.cache.clear();
    }

    public void reset() {
        this.cache.clear();
    }

    /**
     * check is ignored; this does the same as reset().
     */
    public void reset(int check) {
        this.reset();
    }
}

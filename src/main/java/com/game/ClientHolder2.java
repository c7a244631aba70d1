package com.game;

/**
 * Entries cached for scripts; cleared with the other script caches.
 */
public final class ClientHolder2 {

    /**
     * A plain HashMap is not synchronized, so keep all access on one thread.
     */
    public static final java.util.HashMap<Object, Object> cachedEntries = new java.util.HashMap<>();

    private ClientHolder2() {
    }
}

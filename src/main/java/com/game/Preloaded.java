package com.game;

/**
 * Marks the ids whose entries stay loaded.
 */
public final class Preloaded {

    /**
     * Indexed by id. The array is null until assigned, so check it before indexing.
     */
    public static boolean[] pinned;
}

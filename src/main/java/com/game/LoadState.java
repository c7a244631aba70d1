package com.game;

/**
 * Whether the pending loads have been handed on (loaded).
 */
public final class LoadState {

    public static boolean loaded;

    private LoadState() {
    }

    /**
     * Overwrites the flag; passing false marks the loads as not handed on.
     */
    public static void update(boolean value) {
        loaded = value;
    }
}

package com.game;

/**
 * The session state that a logout resets.
 */
public final class ResetRegistry {

    /**
     * Empty at start, so a logout resets nothing until entries are added.
     */
    public static Resettable[] entries = new Resettable[0];

    private ResetRegistry() {
    }
}

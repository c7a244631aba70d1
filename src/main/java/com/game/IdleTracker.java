package com.game;

/**
 * Per-tick idle tracking while in game.
 * Stand-in: a step of the missing half of the program; nothing in the code shows what it does, so
 * it does nothing.
 */
public final class IdleTracker {

    private IdleTracker() {
    }

    /**
     * Runs each tick in game; it keeps and changes no state.
     */
    public static void update() {
    }
}

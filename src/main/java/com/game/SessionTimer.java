package com.game;

/**
 * Start time of the current session; cleared when the world state is reset.
 */
public final class SessionTimer {

    /**
     * Starts at 0, as Java statics do, until a session sets it.
     */
    public static long startTime;

    private SessionTimer() {
    }
}

package com.game;

/**
 * State of a login attempt outside the login state machine: whether the attempt is paused
 * waiting for the user.
 */
public final class LoginState {

    public static boolean paused;

    private LoginState() {
    }

    /**
     * init resets only the pause; clear also zeroes the attempt counters.
     */
    public static void init() {
        paused = false;
    }

    public static boolean isPaused() {
        return paused;
    }

    /**
     * Forgets the attempt after its connection was closed.
     */
    public static void clear() {
        paused = false;
        // Also zeroes ClientState2's attempt count and elapsed time, so the next attempt starts
        // from nothing.
        ClientState2.attempts = 0;
        ClientState2.elapsed = 0;
    }
}

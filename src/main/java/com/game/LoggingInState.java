package com.game;

/**
 * The game states in which a login is running: entering 4 or 6 starts the login flow
 * (Bzip2Decoder.setGameState), and the login progress is stepped each tick.
 */
public final class LoggingInState {

    private LoggingInState() {
    }

    public static boolean isLoggingIn(int state) {
        // Exactly states 4 and 6; no other state counts as logging in.
        return state == 4 || state == 6;
    }
}

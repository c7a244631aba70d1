package com.game;

/**
 * Recovery after a failed login: the retry state of the login state machine starts over, so the
 * next attempt begins with a fresh connection and no pending retries.
 */
public final class ErrorHandler {

    private ErrorHandler() {
    }

    public static void recover() {
        // Both counters go back to zero together, so no count carries over to the next attempt.
        ClientState2.attempts = 0;
        ClientState2.elapsed = 0;
    }
}

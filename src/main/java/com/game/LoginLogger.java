package com.game;

/**
 * Records the outcome of a login attempt: the response code the login screen and the main loop
 * read (2 logged in, 15 reconnected, -3 in progress, others a failure).
 */
public final class LoginLogger {

    public static void log(int code) {
        // Stored scaled: log(2) writes 2 * -1653306319, so readers must apply the inverse factor.
        LoginHandler.responseCode = code * -1653306319;
    }

    public static void setResponse(int code) {
        log(code);
    }

    // Stand-in: instruction handler of the missing half; does nothing.
    static void opcode746(ScriptState state) {}
}

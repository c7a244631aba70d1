package com.game;

/**
 * The login exchange as the client loop sees it: the server's response code (read through its
 * multiplier), the step and timer of the exchange, the copy of them kept when the connection is
 * lost in game (state 13), and whether the next login is a reconnect.
 */
public final class LoginHandler {

    /**
     * Holds code * -1653306319, as LoginLogger.log writes it; reads must undo that factor.
     */
    public static int responseCode;
    public static int step;
    public static int timer;
    /**
     * Copies of step, timer and responseCode, kept apart from the live fields while in state 13.
     */
    public static int savedStep;
    public static int savedTimer;
    public static int savedResponse;
    public static boolean reconnect;

    private LoginHandler() {
    }
}

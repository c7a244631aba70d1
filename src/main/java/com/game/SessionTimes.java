package com.game;

/** Offset between the server clock and the client clock, in milliseconds. */
public final class SessionTimes {
    /**
     * Starts at 0, so server time and client time count as equal until it is set.
     */
    public static long timeOffset;
}

package com.game;

/**
 * Time of the last timed update; cleared when the game state is reset.
 */
public final class TimerState {

    /**
     * Zero, the Java default, until the first timed update is stored.
     */
    public static long lastTime;

    private TimerState() {
    }
}

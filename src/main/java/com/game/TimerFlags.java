package com.game;

/**
 * Set when a queued music change has completed.
 */
public final class TimerFlags {

    /**
     * Starts false, so no change counts as done until one is queued.
     */
    public static boolean finished;

    private TimerFlags() {
    }
}

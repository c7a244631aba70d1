package com.game;

/**
 * Number of screen shakes still to run; each one counts down ShakeState.shakeTicks.
 */
public final class Timers {

    /**
     * 0 means no shake is left to run.
     */
    public static int shakeCount;

    private Timers() {
    }
}

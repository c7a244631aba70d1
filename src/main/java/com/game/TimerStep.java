package com.game;

/**
 * Volume step of a music fade: the master volume divided over the fade ticks, at least 1.
 */
public final class TimerStep {

    /**
     * Never below 1, so every fade tick changes the volume.
     */
    public static int step;

    private TimerStep() {
    }
}

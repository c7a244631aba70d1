package com.game;

/**
 * The number of logic ticks the shell runs in the current pass of its main loop.
 */
public final class TickCounter {

    /**
     * A plain static, not volatile, so other threads have no guarantee of seeing writes.
     */
    public static int signalCount;

    private TickCounter() {
    }
}

package com.game;

/**
 * Offset between the server clock sent at login and this machine's monotonic clock.
 */
public final class ClockHolder {

    public static long offset;

    private ClockHolder() {
    }
}

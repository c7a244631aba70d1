package com.game;

/**
 * The slot of GameShell.tickTimes that the next logic tick writes its time to.
 */
public final class TickIndex {

    /**
     * Indexes GameShell.tickTimes, so it must stay within that array's length.
     */
    public static int tileIndexCache;

    private TickIndex() {
    }
}

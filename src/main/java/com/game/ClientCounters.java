package com.game;

/**
 * Counter that scripts read (through its multiplier).
 */
public final class ClientCounters {

    /**
     * 0 until assigned.
     */
    public static int current;

    private ClientCounters() {
    }
}

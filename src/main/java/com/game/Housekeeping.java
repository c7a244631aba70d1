package com.game;

/**
 * Housekeeping the client runs every 1500 ticks.
 * Stand-in: a step of the missing half of the program; nothing in the code shows what it does, so
 * it does nothing.
 */
public final class Housekeeping {

    private Housekeeping() {
    }

    public static void runPeriodic() {
    }
}

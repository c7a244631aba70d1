package com.game;

/**
 * Id of the world map entry selected before the last session reset, or -1 (read through the
 * multiplier).
 */
public final class SelectionMemory {

    /**
     * Starts at 0, as Java statics do, and not at -1, until it is first assigned.
     */
    public static int lastEntryId;

    private SelectionMemory() {
    }
}

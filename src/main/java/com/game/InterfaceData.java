package com.game;

/** Four random seeds drawn for each session and written to the session block. */
public final class InterfaceData {
    /**
     * Null until the seeds are drawn; readers expect four entries.
     */
    public static int[] sessionSeeds;
}

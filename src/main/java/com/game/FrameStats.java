package com.game;

// Stand-in: a reset of the missing half of the program that the logout reset (WorldType) calls
// after clearing the player options. Nothing in the code shows what it clears, so it does nothing.
public final class FrameStats {

    private FrameStats() {
    }

    /**
     * Does nothing, so calling it any number of times has no effect.
     */
    public static void reset() {}
}

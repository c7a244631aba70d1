package com.game;

/** The slot of GameShell's frame time ring (32 stamps) that the next frame writes. */
public final class FrameIndex {
    /**
     * Valid values are 0 to 31, one for each slot of the ring.
     */
    public static int nextSlot;

    private FrameIndex() {
    }
}

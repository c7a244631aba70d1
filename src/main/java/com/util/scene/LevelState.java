package com.util.scene;

/**
 * The level that the world-state option selects (FrameTimer.applyWorldState sets it: 0 in the
 * normal world state, the marker level otherwise). Nothing in the code reads it yet.
 */
public final class LevelState {
    public static final LevelState current = new LevelState();

    /**
     * 0 until applyWorldState sets it; a byte, so the marker level must fit in -128..127.
     */
    private byte level;

    public void setLevel(byte level) {
        this.level = level;
    }

    public byte getLevel() {
        return level;
    }
}

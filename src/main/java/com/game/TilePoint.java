package com.game;

/**
 * The music track loaded for the pending song request: AnimationHelper.setCurrentScene drops it
 * when a new song is asked for, and WindowMode.tryLoadScene loads, plays and then clears it.
 */
public final class TilePoint {
    /**
     * Holds at most one track; a new request drops the old one first.
     */
    public static SoundSequence renderCache;

    private TilePoint() {
    }
}

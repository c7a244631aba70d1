package com.game;

/**
 * The music track the game loop drops when the music stops.
 */
public class MusicCache {
    /**
     * Null after the game loop drops it when the music stops.
     */
    public static Object track;
}

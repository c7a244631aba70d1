package com.game;

import java.awt.Image;

/**
 * Off-screen image of the loading screen, the caches cleared with the other caches and the sound
 * loader of the music player.
 */
public class CacheHolder {
    public static Image backBuffer;
    /**
     * Built when the class loads, so it is not null unless reassigned.
     */
    public static ObjectCache cache = new ObjectCache(64);
    public static SoundLoader soundLoader;
}

package com.game;

/**
 * The data of the music track being played; dropped when the track has faded out.
 */
public final class MusicBuffers {

    /**
     * Holds the whole track while it plays and is null once it has faded out.
     */
    public static byte[] data;

    private MusicBuffers() {
    }
}

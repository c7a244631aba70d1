package com.game;

/** Buffers shared across the client: the loading-screen message, the 256-entry colour palette and a cache buffer that resetCaches drops. */
public final class SharedBuffers {
    /**
     * All three are static and stay null until some other code assigns them.
     */
    public static String loadingMessage;
    public static short[] colorPalette;
    public static int[] buffer;
}

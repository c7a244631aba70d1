package com.game;

/**
 * The worlds the client connects to: the one named by the launch parameters, the one in use, and
 * the world the lobby login reported.
 */
public final class WorldSelection {

    /** The world given by the launch parameters; its host is filled in from the code base. */
    public static World configuredWorld;

    /** The world the game connection uses; starts as the configured world. */
    public static World activeWorld;

    /** The world sent back by the lobby login. */
    public static World current;

    public static boolean reconnecting;
}

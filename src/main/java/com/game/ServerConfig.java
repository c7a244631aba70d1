package com.game;

/** The server name the lobby login sends. */
public final class ServerConfig {
    /**
     * Null until set; the login sends whatever is stored here at the time it runs.
     */
    public static String name;
}

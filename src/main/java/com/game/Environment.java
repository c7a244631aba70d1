package com.game;

/**
 * The server environment the client runs against (LaunchSettings.environment). The live one
 * serves the news page on port 80; any other serves it on a port of its own per world.
 */
public enum Environment {
    /**
     * The only constant, so a non-null environment is always LIVE.
     */
    LIVE
}

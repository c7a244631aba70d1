package com.game;

/**
 * The server environment the client was launched for; the live one unless the launch parameters
 * say otherwise.
 */
public final class LaunchSettings {

    /**
     * Defaults to LIVE, so a launch without the parameter targets the live server.
     */
    public static Environment environment = Environment.LIVE;

    private LaunchSettings() {
    }
}

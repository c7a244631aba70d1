package com.game;

/**
 * Launch parameter 7: the settings string the page hands the client.
 */
public final class LaunchInfo {

    /**
     * Null until it is set from launch parameter 7.
     */
    public static String settingsString;

    private LaunchInfo() {
    }
}

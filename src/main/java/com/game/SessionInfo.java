package com.game;

/**
 * Launch parameter 33: the launcher's token for this session.
 */
public final class SessionInfo {

    /**
     * Null until the launch parameter is read.
     */
    public static String launchToken;

    private SessionInfo() {
    }
}

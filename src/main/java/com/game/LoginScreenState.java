package com.game;

/**
 * The game state shown as the login screen: 19, which the client enters when loading completes.
 */
public final class LoginScreenState {

    private LoginScreenState() {
    }

    public static boolean isLoginScreen(int state) {
        // Only state 19 is the login screen; states 4 and 6 are the login states.
        return state == 19;
    }
}

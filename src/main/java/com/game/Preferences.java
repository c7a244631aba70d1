package com.game;

/**
 * The state of the preferences toggle button (component 39059549): 0 before the first press, then
 * 2 and 1 in turn.
 */
public final class Preferences {

    /**
     * Static, so the state lasts for as long as the class stays loaded.
     */
    public static int toggleState;

    private Preferences() {
    }
}

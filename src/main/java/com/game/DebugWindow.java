package com.game;

/**
 * Stand-in for the developer's debug window of the missing half of the program. No code here
 * opens it, so there is never an instance.
 */
public final class DebugWindow {

    /**
     * Nothing here assigns it, so callers must check it for null.
     */
    public static DebugWindow instance;

    private DebugWindow() {
    }
}

package com.game;

/**
 * The window mode the client is shown in (1 fixed, 2 resizable, 3 full screen) and the display
 * mode manager used for full screen.
 */
public final class DisplaySettings {

    public static DisplayModeManager displayMode;
    public static boolean enabled;

    private DisplaySettings() {
    }

    /** The window mode, by the name the plugins read it (ScriptState2.getClientMode). */
    public static int getDisplayMode() {
        // Delegates, and the value is 1 for fixed, 2 for resizable or 3 for full screen.
        return ScriptState2.getClientMode();
    }

    public static void setEnabled(boolean value) {
        // A plain store; nothing else changes when the flag flips.
        enabled = value;
    }
}

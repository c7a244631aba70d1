package com.game;

import java.util.HashMap;
import java.util.Map;

/**
 * The loading or error screen of the running session: the lines it shows, keyed by TextKeys, and
 * how long the current text has been displayed.
 */
public final class ClientSession {

    /**
     * Null until a session is set; reset then does nothing.
     */
    public static ClientSession active;

    public final TextTable textTable = new TextTable();
    public int displayTimer;

    /**
     * The text lines of the screen.
     */
    public static final class TextTable {
        /**
         * Not synchronized, so keep all access on one thread.
         */
        public final Map<Object, String> values = new HashMap<>();
    }

    /**
     * Clears the shown text before the client returns to the login screen.
     */
    public static void reset() {
        if (active != null) {
            active.textTable.values.clear();
            // The timer restarts, so the next text is timed from zero.
            active.displayTimer = 0;
        }
    }
}

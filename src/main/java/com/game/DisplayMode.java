package com.game;

import java.awt.Toolkit;

/**
 * How the client is shown: in the page (DEFAULT or EMBEDDED) or in a frame of its own (FRAMED).
 */
public final class DisplayMode {

    /**
     * Three distinct instances compared by identity; they hold no other state.
     */
    public static final DisplayMode DEFAULT = new DisplayMode();
    public static final DisplayMode EMBEDDED = new DisplayMode();
    public static final DisplayMode FRAMED = new DisplayMode();

    private DisplayMode() {
    }

    /**
     * Makes the frame just drawn reach the screen.
     */
    public static void update() {
        // Flushes the toolkit's pending drawing so that the frame is not held back in a buffer.
        Toolkit.getDefaultToolkit().sync();
    }
}

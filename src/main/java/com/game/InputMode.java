package com.game;

/**
 * The kind of pointer input. The client's input is the AWT mouse (ComponentGraphics), so it is
 * never touch input.
 */
public final class InputMode {

    private InputMode() {
    }

    public static boolean isTouch() {
        // Always false, so touch paths are never taken.
        return false;
    }
}

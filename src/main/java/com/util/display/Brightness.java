package com.util.display;

/**
 * Stand-in: the display brightness of the missing half that a script sets per type with a value
 * of 0 to 255 (LoadingScreen.opSetBrightness). This half has no such display control; set() does
 * nothing.
 */
public final class Brightness {

    private Brightness() {
    }

    /**
     * brightness is 0 to 255 from the script op; every argument is ignored.
     */
    public static void set(int type, int brightness, boolean immediate) {
    }
}

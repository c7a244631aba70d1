package com.game;

/**
 * The screen position the mouse hovers at, as the widget pass found it; -1, -1 when nothing is
 * hovered. Reset at the end of each tick.
 */
public final class HoverTracker {

    public static int hoverX = -1;
    public static int hoverY = -1;

    private HoverTracker() {
    }

    /**
     * Pass -1, -1 to mark that nothing is hovered; there is no range check.
     */
    public static void update(int x, int y) {
        hoverX = x;
        hoverY = y;
    }
}

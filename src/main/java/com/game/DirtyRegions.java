package com.game;

// Stand-in: marks a screen rectangle for redraw in the missing half of the program (Helper calls
// it after drawing a tooltip box). Nothing in the code reads the marks, so it does nothing (the
// renderers redraw the whole frame).
final class DirtyRegions {

    private DirtyRegions() {
    }

    /**
     * Empty body, so calls record nothing.
     */
    static void markDirty(int x, int y, int width, int height) {}
}

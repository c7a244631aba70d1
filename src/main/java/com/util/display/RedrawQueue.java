package com.util.display;

// Stand-in: the screen-region redraw queue of the missing half of the program. The frame code
// clears it after the dirty rectangles are rolled over; nothing in the code fills or reads it, so
// clearing does nothing (the renderers redraw the whole frame).
public final class RedrawQueue {

    private RedrawQueue() {
    }

    /**
     * Called after the dirty rectangles roll over; it holds no state and returns at once.
     */
    public static void clear() {}
}

package com.game;

/**
 * The kind of widget drag in progress (read through its multiplier); 0 is a plain drag.
 */
public final class DragState {

    /**
     * Static and shared, so only one drag kind holds for the whole client at a time.
     */
    public static int dragType;

    private DragState() {
    }
}

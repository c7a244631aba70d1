package com.game;

/**
 * The right corner of the context menu's header, the left corner sprite mirrored.
 */
public final class MenuCorners {

    /**
     * Null until the corner sprite is assigned.
     */
    public static RectBase rightCorner;

    private MenuCorners() {
    }
}

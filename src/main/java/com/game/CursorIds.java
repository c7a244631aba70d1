package com.game;

/**
 * The cursor of the target options while a spell or item is being used on a target.
 */
public final class CursorIds {

    public static int targetCursor;

    private CursorIds() {
    }
}

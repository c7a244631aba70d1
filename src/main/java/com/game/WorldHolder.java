package com.game;

/**
 * The world list: its entries (scripts sorts them in place), and the position and cached list of
 * a walk over them, which a sort resets.
 */
public final class WorldHolder {

    public static DataNode[] scripts;
    /**
     * Index into cursorList; a sort of scripts resets both, so a walk never goes on over an old
     * order.
     */
    static int cursor;
    static DataNode[] cursorList;

    private WorldHolder() {
    }
}

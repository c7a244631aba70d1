package com.engine.client.options.display;

import com.game.DrawDistance;

/** The draw distances in level order: normal, extended, maximum. */
public final class DrawDistanceTable {

    private DrawDistanceTable() {
    }

    public static DrawDistance[] values() {
        // A new array on each call, so callers may change it freely.
        return new DrawDistance[] {DrawDistance.NORMAL, DrawDistance.EXTENDED, DrawDistance.MAXIMUM};
    }
}

package com.game;

/** Scratch output of world-map position lookups: plane, x and y. */
public final class MapCoords {
    /**
     * One shared array: each lookup overwrites it, so copy the values before the next lookup.
     */
    public static final int[] buffer = new int[3];

    private MapCoords() {
    }
}

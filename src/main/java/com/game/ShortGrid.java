/*
 * Linked-list node that carries a two-dimensional short grid with a scale factor, plus a static
 * setter for the client's view mode.
 */
package com.game;

import com.rs.GameClient;

public final class ShortGrid extends LinkedNode {

    double scale;
    short[][] cells;
    /**
     * Row count goes in the high 32 bits and the first row's length in the low 32, e.g. 3 rows of
     * 5 give 0x300000005. An empty outer array fails on cells[0].
     */
    final long sizeKey() {
        try {
            //(we can assume that the array is rectangular)
            return ((long) cells.length << 32) | (cells[0].length);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abo.a()");
        }
    }
    ShortGrid(short[][] grid, double factor) {
        cells = grid;
        scale = factor;
    }

    public static void setGlContext(ViewMode context) {
        try {
            // Replaces the single view mode held in GameClient for every user of that field.
            GameClient.viewMode = context;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "abo.r(" + ')');
        }
    }
}

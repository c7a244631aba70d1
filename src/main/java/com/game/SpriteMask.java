package com.game;

/**
 * The outline of a sprite, row by row: row y covers x from rowStarts[y] to rowStarts[y] +
 * rowWidths[y]. Toolkits build their clip masks from it (AbstractRenderer.createShape).
 */
public final class SpriteMask {

    /** Stored times 1311761597, read times 1633695381. */
    public int width;
    /** Stored times 1702073049, read times -60174999. */
    public int height;
    public int[] rowStarts;
    public int[] rowWidths;

    public SpriteMask(int width, int height, int[] rowStarts, int[] rowWidths) {
        // Width and height are stored scaled, so always read them back through the read multiplier
        // and never raw.
        this.width = width * 1311761597;
        this.height = height * 1702073049;
        // The row arrays are kept by reference and need at least height entries each.
        this.rowStarts = rowStarts;
        this.rowWidths = rowWidths;
    }

    // Added (shell-core). Stand-in: the last release step of the client's shutdown
    // (GameClient.shutdown, when graphicsInitialized); what it frees is of the missing half.
    public static void release() {
    }
}

package com.game;

/**
 * Rows of the pixel buffer that TextPainter.drawFrame fills, one array per scanline.
 */
public final class ScanlineTable {

    static int[][] rows;
}

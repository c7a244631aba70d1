/*
 * Keeps a coarse grid over a ground's extent, with two extra cells each way, and marks tile blocks
 * dirty for a changed area. Cell counts come from the ground size times tile size, shifted by the
 * context's shift.
 */
package com.game;

public final class TileFlagGrid {

   byte[] flagData;
    NativeRenderer2 context;
    Ground source;
    int gridWidth;
    int gridHeight;
   int shift;
  int shiftedX;
  int shiftedY;
    TileBlock[][] tiles;

    /**
     * Maps a 1-based area to 128-unit blocks. For example, x=1 and width=256 give startX=0 and
     * endX=255>>7=1, so blocks 0 and 1 are marked. Null tiles make the call a no-op; null blocks
     * are skipped.
     */
    final void markTilesDirty(int x, int y, int width, int height) {
        if(this.tiles != null) {
            int startX = x - 1 >> 7;
            int endX = x - 1 + width - 1 >> 7;
            int startY = y - 1 >> 7;
            int endY = y - 1 + height - 1 >> 7;

            for(int tileX = startX; tileX <= endX; ++tileX) {
                TileBlock[] tileRow = this.tiles[tileX];

                for(int tileY = startY; tileY <= endY; ++tileY) {
                    if(tileRow[tileY] != null) {
                        tileRow[tileY].dirty = true;
                    }
                }
            }

        }
    }

    TileFlagGrid(NativeRenderer2 context, Ground source) {
        this.context = context;
        this.source = source;
        this.gridWidth = 2 + (source.sizeX * -506105871 * (source.tileSize * -1212653763) >> context.shift);
        this.gridHeight = 2 + (source.length * -1148794921 * (source.tileSize * -1212653763) >> context.shift);
        this.flagData = new byte[this.gridWidth * this.gridHeight];
        // Combines the context shift and the ground's tile shift so that shiftedX and shiftedY
        // express the ground size in this grid's units.
        this.shift = 7 + context.shift - source.tileShift * -2137349879;
        this.shiftedX = source.sizeX * -506105871 >> this.shift;
        this.shiftedY = source.length * -1148794921 >> this.shift;
    }
}

package com.game;

/**
 * Entry of the texture row caches (ScriptExecutor, TextureRowCache): which row index it holds
 * (originX, read times 1544880463) and in which cached row (originY, read times -1113693749).
 * The caches queue entries by last use.
 */
final class RowCacheEntry extends LinkedNode {

    int originX;
    int originY;

    RowCacheEntry(int index, int row) {
        // Both values are stored multiplied, and readers multiply back with the factors in the
        // class comment.
        this.originX = index * 1518695855;
        this.originY = row * -1654604829;
    }
}

/*
 * Maps a coordinate inside an eight-by-eight tile block under one of four rotations.
 */
package com.game;

public final class TileRotation {

    public int[] tileData;
    public long[] tileLongs;
    public Object[] tileRefs;
    public ClientScriptDef tileObjects;
    public int flags = 377229199;
    static int tileCount;
    static int tileIndexCache;

    public static int rotateCoord(int x, int y, int rotation) {
        // Only the low two bits count, so 5 acts as 1 and -1 acts as 3; with x 2 and y 5, rotation
        // 2 gives 5 and rotation 3 gives 2.
        if ((rotation &= (int) 3L) == 0)
            return x;
        else if (rotation == 1)
            return y;
        else
            return 2 == rotation ? (int) 7L - x : (int) 7L - y;
    }
}

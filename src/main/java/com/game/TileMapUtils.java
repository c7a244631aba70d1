package com.game;

/**
 * The tile contest of actors (GameClient.markEntityTiles / addEntitiesToScene): per-tile top
 * priority and the number of actors sharing it.
 */
public final class TileMapUtils {

    private TileMapUtils() {
    }

    /**
     * Whether an actor of this priority holds every tile of the area alone: no tile has a higher
     * priority and none is shared by another actor of the same priority. Tiles outside the maps
     * are skipped.
     */
    public static boolean isTopPriority(int[][] priorityMap, int[][] countMap, int priority, int startX, int startZ, int endX, int endZ) {
        // Both bounds are inclusive; with start past end no tile is checked and the result is
        // true.
        for (int x = startX; x <= endX; x++) {
            if (x < 0 || x >= priorityMap.length) {
                continue;
            }
            for (int z = startZ; z <= endZ; z++) {
                if (z < 0 || z >= priorityMap[x].length) {
                    continue;
                }
                // An equal priority fails only when more than one actor has it, so a tile held by
                // this actor alone passes.
                if (priorityMap[x][z] > priority || priorityMap[x][z] == priority && countMap[x][z] > 1) {
                    return false;
                }
            }
        }
        return true;
    }
}

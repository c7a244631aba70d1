package com.game;

/**
 * Checks a region's loc layer before the map is built (MapRegion.loadMapRegion): the count of loc
 * definitions it uses that are still loading.
 */
public class RegionDataLoader {
    // Stand-in: the loc layer walk of the missing half (which of the definitions the file names
    // are still loading); nothing is pending, so a location whose definition has not arrived yet
    // takes the definition's defaults (RegionBuilder reads the file).
    public static int loadLayer(boolean osrs, ObjectDefinitionLoader2 loader, byte[] data, int x, int y, int width, int height, byte guard) {
        // Always 0: no definition counts as pending, so the map load goes ahead without waiting
        // for any.
        return 0;
    }
}

package com.game;

import com.rs.MapSize;

/**
 * The size of the square map a region is built on (MapRegion.setMapDefinition), one per map size
 * setting (MapSize).
 */
public class MapDefinition {
    /**
     * Read as size * 723673737, which gives the map height in the form MapRegion.setMapDefinition
     * stores it (a height n as n * 1986588875); stored as that times -486952007.
     */
    public int size;
    // The code does not say which size a static object-tile build uses; it takes the first size
    // MapSize lists (index 0).
    public static MapDefinition DEFAULT = new MapDefinition(MapSize.SIZE_104);

    MapDefinition(MapSize mapSize) {
        // The multiplications wrap as int arithmetic; reading size back relies on that same
        // wraparound.
        this.size = mapSize.y * 397603707 * 1986588875 * -486952007;
    }
}

package com.game;

/**
 * Makes the world map's tile settings for a tile size in pixels (Scene.heightOffset).
 */
public class TileSettingsLoader {
    // Stand-in: the tile settings of the missing half; nothing in this half reads them, so none are
    // made.
    public static byte[][][] loadTileSettings(int tileSize) {
        // Always returns null, so every caller has to handle a null result.
        return null;
    }
}

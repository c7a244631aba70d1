package com.game;

/** The default tile textures of the map settings (MapRegionDef), kept when the defaults load. */
public final class MapDefaults {
    public static short[][] tileTextures;

    private MapDefaults() {
    }
}

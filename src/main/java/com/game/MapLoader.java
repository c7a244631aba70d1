package com.game;

/**
 * Called between the steps of a map build (MapRegion).
 */
public class MapLoader {
    // update is the name MapRegion calls ObjectDefinitionLoader.updateOutgoing by: it runs the
    // archive requests and keeps the connections alive during the build.
    public static void update(boolean force) {
        // force is passed through unchanged.
        ObjectDefinitionLoader.updateOutgoing(force);
    }
}

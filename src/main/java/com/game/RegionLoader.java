package com.game;

/**
 * Called between the world map's loading stages (CompareMode).
 */
public class RegionLoader {
    // preloadArchiveSprites is the name CompareMode calls ObjectDefinitionLoader.updateOutgoing by:
    // it runs the archive requests and keeps the connections alive during the long load.
    public static void preloadArchiveSprites(boolean force) {
        // Called between stages so requests keep moving during a long load. force is passed on
        // unchanged.
        ObjectDefinitionLoader.updateOutgoing(force);
    }
}

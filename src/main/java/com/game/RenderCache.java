package com.game;

/**
 * The step CompareMode runs after freeing
 * memory before a world map is built.
 */
public class RenderCache {
    // flush is the name CompareMode calls ObjectDefinitionLoader.updateOutgoing by, as between the
    // other loading stages.
    public static void flush(boolean force) {
        // force is passed on unchanged, as between the other loading stages.
        ObjectDefinitionLoader.updateOutgoing(force);
    }
}

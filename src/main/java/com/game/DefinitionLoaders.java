package com.game;

/**
 * The loaders of the message layouts (LayoutInfo) and of the map element definitions (MapChunk)
 * that the minimap shapes are drawn from.
 */
public class DefinitionLoaders {
    public static DefinitionLoaders layoutLoader = new DefinitionLoaders();
    public static DefinitionLoaders spriteDefs = new DefinitionLoaders();

    // Stand-in: the message layouts of the missing half are not in this half; every layout has no
    // fields.
    public final LayoutInfo.Layout load(int id) {
        // A new empty layout on each call, never null.
        return new LayoutInfo.Layout(0);
    }

    /** The map element definition of that id (the minimap draws them: TaskWorker.drawShapeWithSprite). */
    public final MapChunk get(int id) {
        // Null while the region cache is unset, so callers must handle null before it loads.
        return KeyState.regionCache == null ? null : KeyState.regionCache.getMapChunk(id);
    }
}

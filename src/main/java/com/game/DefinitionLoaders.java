package com.game;

/**
 * The loaders of the message layouts (LayoutInfo) and of the map element definitions (SpriteDef)
 * that the minimap shapes are drawn from.
 */
public class DefinitionLoaders {
    public static DefinitionLoaders layoutLoader = new DefinitionLoaders();
    public static DefinitionLoaders spriteDefs = new DefinitionLoaders();

    // Stand-in: the message layouts of the missing half are not in this half; every layout has no
    // fields.
    public final LayoutInfo.Layout load(int id) {
        return new LayoutInfo.Layout(0);
    }

    // Stand-in: the map element definitions of the missing half are not loaded here; there is none,
    // so nothing is drawn for an element.
    public final SpriteDef get(int id) {
        return null;
    }
}

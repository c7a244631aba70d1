package com.game;

/**
 * Reads the static elements of a world map area from its "_staticelements" group.
 */
public class StaticElementLoader {
    // Stand-in: the static element format of the missing half is not read in this half; the area
    // gets the empty list it gets when it has no such group.
    public static SceneData load(Archive archive, String groupName, DefinitionLoaders elements) {
        // The arguments are not read, and every call returns a new SceneData(0).
        return new SceneData(0);
    }
}

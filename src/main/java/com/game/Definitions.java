package com.game;

/**
 * Holds the stance (render animation) loader that the loading step creates; actors, equipment and
 * the NPC plugins read their stances through it.
 */
public class Definitions {
    public static DefinitionCache2 definitionCache;

    // Stand-in: the preload of a map area's definition of the missing half (MapArea's constructor
    // asks for it); it does nothing.
    public static void load(int definitionId) {
    }
}

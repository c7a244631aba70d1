package com.game;

/**
 * Holds the DefinitionCache3 loader that the loading step creates.
 */
public class TypeCaches {
    /**
     * Null until the loading step creates it.
     */
    public static DefinitionCache3 definitionCache;
}

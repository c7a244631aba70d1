package com.game;

/**
 * Holds the loader of NPC definitions that the loading step creates.
 */
public class NpcDefinitionLoader {
    /**
     * Null until the loading step assigns it; anything read before then gets null.
     */
    public static NpcDefinitionCache instance;
}

package com.game;

/**
 * The string constants the string-pushing script instructions read by index (BlendMode,
 * SceneObject3); a missing entry is pushed as an empty string.
 */
public final class StringTable {

    /**
     * Null until filled, since nothing in this class allocates it.
     */
    public static String[] strings;

    private StringTable() {
    }
}

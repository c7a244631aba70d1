package com.game;

/**
 * Holder of the struct definition loader that GameResetTask.resetWorld empties.
 */
public class StructDefinitions {
    /**
     * The shared instance, on which clearStructs has no effect.
     */
    public static StructDefinitions loader = new StructDefinitions();

    // Stand-in: the struct definition loader of the missing half; it holds no definitions, so
    // there is nothing to clear.
    public void clearStructs() {
    }
}

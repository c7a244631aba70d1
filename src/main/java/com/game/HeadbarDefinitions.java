package com.game;

/**
 * Holder of the head bar definition loader that GameResetTask.resetWorld empties.
 */
public class HeadbarDefinitions {
    /**
     * Made when the class loads, so it is non-null until reassigned.
     */
    public static HeadbarDefinitions loader = new HeadbarDefinitions();

    // Stand-in: the head bar definition loader of the missing half; it holds no definitions, so
    // there is nothing to clear.
    public void clearHeadbars() {
    }
}

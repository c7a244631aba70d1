package com.game;

/**
 * Holder of the graphic (spot animation) definition loader that GameResetTask.resetWorld empties.
 */
public class GraphicDefinitions {
    /**
     * Replacing this instance means later world resets clear only the new one.
     */
    public static GraphicDefinitions loader = new GraphicDefinitions();

    // Stand-in: the graphic (spot animation) definition loader of the missing half; it holds no definitions, so
    // there is nothing to clear.
    public void clearGraphics() {
    }
}

package com.game;

/**
 * Whether the pointer is over the world-map widget this frame (GameClient.processWidgets clears
 * it each frame and sets it while the widget holds the pointer).
 */
public final class MinimapInput {
    /**
     * Describes only the current frame, because it is cleared at the start of every frame.
     */
    public static boolean hovered;

    private MinimapInput() {
    }
}

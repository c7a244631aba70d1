package com.game;

/**
 * Scene input state the client keeps: the walk flag's destination y and plane (its x is
 * Globals.destinationX), and the per-region buffers allocated outside live mode.
 */
public final class SceneInput {
    public static int destinationY;
    public static int destinationPlane;
    public static byte[][] regionBuffers;

    private SceneInput() {
    }
}

package com.game;

/**
 * The walk flag's destination y and plane (its x is Globals.destinationX).
 */
public final class SceneInput {
    /**
     * Both start at 0 until a destination is set.
     */
    public static int destinationY;
    public static int destinationPlane;

    private SceneInput() {
    }
}

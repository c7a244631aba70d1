package com.game;

/**
 * A value WindowMode.tryLoadScene reads when a song starts; nothing in the code sets or uses it
 * further.
 */
final class SceneDepth {
    /**
     * The value is 0 until WindowMode sets it.
     */
    static int value;

    private SceneDepth() {
    }
}

package com.engine.client.scene;

import com.game.SceneObject;

/**
 * The scene object the local position script instruction reports (RequestScheduler).
 */
public class TargetResolver {
    // Stand-in: the focused object of the missing half; none is focused, so the instruction pushes
    // -1 twice.
    public static SceneObject getFocused() {
        // Always null; no object is ever reported as focused.
        return null;
    }
}

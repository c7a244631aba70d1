package com.game;

/**
 * The canvas position of the 3D view. SceneRenderer sets it each frame after the viewport is laid
 * out; ScenePicker reads it (ScriptOps.viewportX/Y) to make the mouse relative to the view.
 */
public final class Viewport {

    public static void setOrigin(int x, int y) {
        // Both are stored through multipliers and must be read back through the matching ones.
        ScriptOps.viewportX = x * -305664667;
        ScriptOps.viewportY = y * 67681267;
    }
}

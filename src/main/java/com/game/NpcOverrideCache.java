package com.game;

import java.awt.Canvas;

/**
 * Called on the game canvas after each frame is drawn (GameShell).
 */
public class NpcOverrideCache {
    // Stand-in: the after-frame step of the missing half; it does nothing.
    public static void postActionEvent(Canvas canvas) {
    }
}

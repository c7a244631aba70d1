package com.game;

/**
 * Whether a cutscene holds the camera; the normal camera update waits while it does.
 */
public final class CutsceneState {

    public static boolean active;

    private CutsceneState() {
    }

    public static boolean isActive() {
        return active;
    }
}

package com.game;

/**
 * Draws the loading screen in the loading states. When the window has just gained or lost focus,
 * the screen's back buffer is rebuilt first, since the canvas may have changed meanwhile.
 */
public final class LoadingDrawer {

    private LoadingDrawer() {
    }

    public static void draw(boolean focusChanged) {
        if (focusChanged) {
            // Reset before drawing, so the frame goes to a back buffer that matches the current
            // canvas.
            DisplayState.reset();
        }
        LoadingScreenHolder.update();
    }
}

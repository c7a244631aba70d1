package com.game;

// Stand-in: the in-scene overlay pass of the missing half of the program that SceneRenderer runs
// between the overhead messages and the interfaces, over the scene rectangle. Nothing in the code
// shows what it draws (NpcPatcher.drawEntityIcon, which nothing calls, may be part of it), so it
// draws nothing.
final class MinimapRenderer {

    private MinimapRenderer() {
    }

    /**
     * Draws nothing and changes no state, so calling it is harmless at any point in the frame.
     */
    static void drawMinimap(int x, int y, int width, int height) {}
}

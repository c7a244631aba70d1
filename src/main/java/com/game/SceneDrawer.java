package com.game;

// Stand-in: the hook of the missing half of the program that GameClient calls at the end of each
// tick in the lobby, in-game and connection-lost states. Nothing in the code shows what it does,
// so it does nothing.
public final class SceneDrawer {

    private SceneDrawer() {
    }

    /**
     * The method does nothing, so calling it each tick has no effect.
     */
    public static void draw() {}
}

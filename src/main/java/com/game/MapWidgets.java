package com.game;

// Stand-in: the hook of the missing half of the program that GameClient calls each tick of the
// loading state, after the loading screen update. Nothing in the code shows what it does, so it
// does nothing.
public final class MapWidgets {

    private MapWidgets() {
    }

    /**
     * Empty body: calling it each loading tick has no effect.
     */
    public static void processLoading() {}
}

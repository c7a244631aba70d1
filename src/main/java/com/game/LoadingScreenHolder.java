package com.game;

/**
 * The loading screen while one is shown, null otherwise.
 */
public final class LoadingScreenHolder {

    public static LoadingScreen screen;

    private LoadingScreenHolder() {
    }

    /**
     * Redraws the loading screen, when one is shown, with the progress it was last given.
     */
    public static void update() {
        // Does nothing while no screen is shown, so callers need not check first.
        if (screen != null) {
            screen.render();
        }
    }
}

package com.game;

/**
 * A stage of the loading screen, ordered by order (read through its multiplier). The loading
 * screen is refreshed while the stage it reports comes before lastStage.
 */
public final class LoadingStage {

    public static LoadingStage lastStage;

    public int order;

    public LoadingStage(int order) {
        this.order = order * -1323079015;
    }
}

package com.game;

/**
 * Receives the stages of the world map load.
 */
final class LoadNotifier {

    static LoadNotifier instance = new LoadNotifier();

    int stage;
    int progress;

    /**
     * Records the stage reached and its progress.
     */
    final void notifyStage(int stage, int progress) {
        // Keeps only the latest stage and progress; earlier ones are overwritten.
        this.stage = stage;
        this.progress = progress;
    }
}

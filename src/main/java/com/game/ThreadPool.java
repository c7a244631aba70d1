package com.game;

/**
 * The state of the client's worker pool (TextPainter.clearPendingQueue sets state 5 under its
 * lock to drop the queued work).
 */
final class ThreadPool {

    static final ThreadPool instance = new ThreadPool();

    private int state;

    private ThreadPool() {
    }

    /**
     * A plain write with no lock of its own; callers synchronise around it.
     */
    final void setState(int state) {
        this.state = state;
    }
}

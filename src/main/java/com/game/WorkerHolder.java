package com.game;

/** The worker thread started on each lobby login. */
public final class WorkerHolder {

    /**
     * Null until the first lobby login starts a worker.
     */
    public static Worker worker;
}

package com.game;

/**
 * The task that the startup thread runs once; cleared after it has run.
 */
public final class TaskHolder {

    /**
     * Null before it is set and after the task has run.
     */
    public static Runnable task;

    private TaskHolder() {
    }
}

package com.game;

import java.util.ArrayDeque;

/**
 * Map loads waiting to be handed to the loader thread, oldest first, and the settings that apply
 * to them.
 */
public final class TaskQueue {

    private final ArrayDeque<WorkTask> tasks = new ArrayDeque<>();
    private final Settings settings = new Settings();

    /**
     * All queue access is synchronized on this object, so adding and polling may happen on
     * different threads.
     */
    public synchronized void add(WorkTask task) {
        this.tasks.addLast(task);
    }

    /**
     * Removes and returns the oldest task, or null when none waits.
     */
    public synchronized WorkTask poll() {
        // Returns null when the queue is empty, so callers must check the result.
        return this.tasks.pollFirst();
    }

    public synchronized void clear() {
        this.tasks.clear();
    }

    /**
     * Always returns the same Settings object, which is outside the queue's lock.
     */
    public Settings getSettings() {
        return this.settings;
    }

    /**
     * Whether the account's free-to-play restriction applies to the loaded maps; set at login.
     */
    public static final class Settings {

        /**
         * Volatile, so a write from one thread is seen by readers on other threads without
         * locking.
         */
        public volatile boolean enabled;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}

package com.game;

import com.rs.GameClient;

/**
 * One map load for the loader thread: the kind of load and, for the kinds that carry one, the
 * region data read from the login or rebuild packet. Tasks wait in GameClient.taskQueue until
 * they are handed to the worker.
 */
public final class WorkTask {

    public MapType state;
    public PacketReader data;

    public WorkTask(MapType state, PacketReader data) {
        this.state = state;
        this.data = data;
    }

    /**
     * Hands every waiting task to the loader thread, oldest first.
     */
    public static void runPending() {
        // While the queue or the buffer is unset the tasks stay queued, so a later call still
        // hands them over.
        if (GameClient.taskQueue == null || WidgetDescriptor.sharedBuffer == null) {
            return;
        }
        WorkTask task;
        // Each poll removes the task it returns, so no task is submitted twice; the loop ends when
        // the queue is empty.
        while ((task = (WorkTask) GameClient.taskQueue.poll()) != null) {
            WidgetDescriptor.sharedBuffer.submitTask(task);
        }
    }

    /**
     * Drops every task that has not been handed to the loader thread yet.
     */
    public static void cancelAll() {
        if (GameClient.taskQueue != null) {
            GameClient.taskQueue.clear();
        }
    }
}

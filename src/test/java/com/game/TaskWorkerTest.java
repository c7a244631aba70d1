package com.game;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.GameClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The map loader thread: WorkTask.runPending hands the queued loads to it, and a load that fails
 * leaves it idle and ready for the next one.
 */
class TaskWorkerTest {

    @AfterEach
    void forgetWorker() {
        // Cleared so later tests cannot reach this worker through the static field.
        WidgetDescriptor.sharedBuffer = null;
    }

    // Waits until the worker has taken a load of the given kind and is waiting again.
    private static void awaitIdleAfter(Thread thread, TaskWorker worker, MapType kind) throws InterruptedException {
        // Gives up after five seconds rather than hang; the assertions then report the failure.
        long end = System.currentTimeMillis() + 5000;
        // All three checks are needed, since the state is set before the load runs and fails.
        while ((worker.getHandler().getState() != kind || worker.isRunning() || thread.getState() != Thread.State.WAITING)
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    @Test
    void aFailedLoadLeavesTheWorkerReadyForTheNext() throws Exception {
        TaskWorker worker = new TaskWorker();
        WidgetDescriptor.sharedBuffer = worker;
        // A fresh queue, so no loads left by an earlier test run here.
        GameClient.taskQueue = new TaskQueue();
        // The loader thread is a daemon here, so it never outlives the tests.
        Thread thread = new Thread(worker);
        thread.setDaemon(true);
        thread.start();
        // Before any load the handler's state is null, so this only waits for the thread to park.
        awaitIdleAfter(thread, worker, null);
        // Neither load carries the region data that it reads, so both fail after taking their kind.
        GameClient.taskQueue.add(new WorkTask(MapType.STATIC, null));
        WorkTask.runPending();
        awaitIdleAfter(thread, worker, MapType.STATIC);
        assertSame(MapType.STATIC, worker.getHandler().getState());
        GameClient.taskQueue.add(new WorkTask(MapType.DYNAMIC, null));
        WorkTask.runPending();
        awaitIdleAfter(thread, worker, MapType.DYNAMIC);
        assertSame(MapType.DYNAMIC, worker.getHandler().getState());
        // A failed load must not end the loader thread.
        assertTrue(thread.isAlive());
        assertFalse(worker.isRunning());
    }
}

/*
 * Runs PollingTask on a daemon thread with a stub in one of its slots that either counts down a
 * latch or throws. In the first case the thread must keep ticking and report running until
 * stopRequested is set, then end and clear running. In the second case a throwing tick alone must
 * end the thread and clear running.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

/**
 * The audio polling thread: it ticks the players in its two slots until asked to stop, and ends
 * when a tick fails.
 */
class PollingTaskTest {

    @Test
    void ticksTheFilledSlotUntilAskedToStop() throws Exception {
        // Waiting for three ticks shows the loop keeps calling the stub rather than running it
        // once.
        CountDownLatch ticks = new CountDownLatch(3);
        PollingTask task = new PollingTask();
        // Only slot 1 is filled, so reaching three ticks also shows that the empty slot 0 does not
        // end the loop.
        task.tasks[1] = new ScriptExecutor2() {
            @Override
            void tick() {
                ticks.countDown();
            }
        };
        Thread thread = new Thread(task);
        // A daemon thread cannot keep the JVM alive if it never stops.
        thread.setDaemon(true);
        thread.start();
        assertTrue(ticks.await(5, TimeUnit.SECONDS));
        assertTrue(task.running);
        task.stopRequested = true;
        // join waits at most 5 seconds; isAlive then shows whether the stop flag was seen.
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(task.running);
    }

    @Test
    void aFailingTickEndsTheThread() throws Exception {
        PollingTask task = new PollingTask();
        task.tasks[0] = new ScriptExecutor2() {
            @Override
            void tick() {
                throw new IllegalStateException("tick");
            }
        };
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
        thread.join(5000);
        assertFalse(thread.isAlive());
        assertFalse(task.running);
    }
}

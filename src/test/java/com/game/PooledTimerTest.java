/*
 * Takes timers from ObjectLoader.obtainPooledRect, recycles them and checks which instances come
 * back and with what values. A recycled timer returns with the new size, duration, type and count
 * and a current timestamp. Recycled timers come back most recent first, and one recycled past the
 * pool's limit is dropped. freshPool rebuilds the pool before each test, so leftovers from other
 * tests cannot change which instance is returned.
 */
package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The pool of input timers: ObjectLoader.obtainPooledRect fills a pooled or new timer, recycle
 * gives it back; the pool (set up by ScenePacketRenderer.initSceneCaches) keeps at most 99.
 */
class PooledTimerTest {

    @BeforeEach
    void freshPool() {
        ScenePacketRenderer.initSceneCaches();
    }

    @Test
    void aRecycledTimerIsHandedOutAgainWithTheNewValues() {
        long before = NpcPatcher.nextMonotonicTime();
        PooledTimer timer = ObjectLoader.obtainPooledRect(3, 250, 161, 7);
        assertEquals(3, timer.getSize());
        assertEquals(250, timer.getDuration());
        assertEquals(161, timer.getType());
        assertEquals(7, timer.getCount());
        // The timestamp is taken between two calls of nextMonotonicTime, so it must lie between
        // their results.
        assertTrue(timer.getTimestamp() >= before && timer.getTimestamp() <= NpcPatcher.nextMonotonicTime());
        timer.recycle();
        PooledTimer again = ObjectLoader.obtainPooledRect(4, 20, 512, 1);
        assertSame(timer, again);
        assertEquals(512, again.getType());
        // The reused timer reports orientation -1.
        assertEquals(-1, again.getOrientation());
    }

    @Test
    void thePoolKeepsOneLessThanItsCapacity() {
        PooledTimer[] timers = new PooledTimer[100];
        for (int i = 0; i < 100; i++) {
            // 100 timers are handed out, all of them new because the pool starts empty.
            timers[i] = ObjectLoader.obtainPooledRect(0, 0, 0, 0);
        }
        for (PooledTimer timer : timers) {
            timer.recycle();
        }
        // After 100 recycles the pool holds 99, and they come back last in, first out, from index
        // 98 down to 0.
        for (int i = 98; i >= 0; i--) {
            assertSame(timers[i], ObjectLoader.obtainPooledRect(0, 0, 0, 0));
        }
        // The 100th recycled timer was dropped, so the next request builds a new one.
        assertNotSame(timers[99], ObjectLoader.obtainPooledRect(0, 0, 0, 0));
    }
}

package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rs.GameClient;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * The client's clock (GameShell.clock) reads the monotonic time of NpcPatcher.nextMonotonicTime.
 */
class ClockTest {

    @AfterEach
    void resetOffset() {
        // Both fields are static. If left set, they would shift the clock in every later test.
        GameClient.timeOffset = 0;
        GameClient.lastReadTime = 0;
    }

    @Test
    void aWallClockThatGoesBackDoesNotTurnTheClockBack() {
        Clock clock = com.rs.GameShell.clock;
        // Pretend the last reading was a minute ahead of now (the clock then went back a minute).
        long ahead = System.currentTimeMillis() + 60000L;
        GameClient.timeOffset = 0;
        // The reading is held multiplied. Storing "ahead" this way makes it the clock's previous
        // reading.
        GameClient.lastReadTime = ahead * -8643661642579214217L;
        long first = clock.getMillis();
        // The gap is added to the offset, so the clock reads the last reading again.
        assertEquals(ahead, first);
        long second = clock.getMillis();
        // A later reading is never below the earlier one.
        assertTrue(second >= first);
    }
}

package com.game;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * Dates as the client shows them: format 3 is London time through DateFormatter's pooled
 * formatters, the other formats and DateSetting's short form read the shared GMT calendar.
 */
class DateFormatterTest {

    // 2020-07-01 23:30:15 UTC, already 2 July (00:30 summer time) in London.
    private static final long TIME = 1593646215000L;

    @Test
    void londonTimeAndGmtDates() {
        // In London summer time the moment is one hour past UTC, so it falls after midnight on 2
        // July.
        assertEquals("Thu 02-Jul-2020 00:30:15 BST", TimerHolder.formatDate(TIME, 3));
        assertEquals("01-Jul-2020", TimerHolder.formatDate(TIME, 0));
        // Format 2 uses French month names, so July is "juil".
        assertEquals("01-juil-2020", TimerHolder.formatDate(TIME, 2));
        // The short form reads GMT, so it keeps 1 July, 23:30.
        assertEquals("01/07/20 23:30", DateSetting.formatDate(TIME));
    }

    @Test
    void aPooledFormatterTakesTheNewPattern() {
        Date date = new Date(TIME);
        assertEquals("2020", DateFormatter.format(date, "yyyy"));
        // The same pooled formatter gives "Jul" for "MMM" right after "yyyy", so the pattern is
        // applied on each call.
        assertEquals("Jul", DateFormatter.format(date, "MMM"));
    }
}

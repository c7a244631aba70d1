/*
 * Serves as a render-listener key whose equality test and 64-bit hash cover the same seven fields,
 * keyA through keyF and flagged, so keys that match also hash alike. Beside it sit static helpers
 * unrelated to the key: one builds a day-month-year hour:minute string from a timestamp, and two
 * script operations read operands from a ScriptState's stacks and write results to an NpcType or
 * back onto the int stack.
 */
package com.game;

import com.rs.NpcType;
import com.util.functional.Splitter.RenderListener;

import java.util.Calendar;

public final class ChecksumKey implements RenderListener {

    boolean flagged;
    int keyA;
    int keyB;
    int keyC;
    int keyD;
    int keyE;
    int keyF;
    static Archive cachedSlot;

    @Override
    public final boolean matches(RenderListener other) {
        if (!(other instanceof ChecksumKey)) {
            return false;
        }
        try {
            ChecksumKey self = (ChecksumKey) other;
            // Both sides are multiplied by the same odd constant, and an odd multiplier is
            // one-to-one on 32-bit ints, so each test equals comparing the raw fields.
            if (696186641 * self.keyF != 696186641 * keyF) {
                return false;
            }
            if (keyA * 1776279405 != 1776279405 * self.keyA) {
                return false;
            }
            if (keyB * 793126543 != 793126543 * self.keyB) {
                return false;
            }
            if (-2052168577 * keyC != self.keyC * -2052168577) {
                return false;
            }
            if (-2128765879 * self.keyE != keyE * -2128765879) {
                return false;
            }
            if (-1527694577 * keyD != self.keyD * -1527694577) {
                return false;
            }
            return flagged == self.flagged;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "te.f()");
        }
    }

    // Table-driven CRC-64 over the key fields
    @Override
    public final long computeHash() {
        try {
            long[] crcTable = ByteStream.crcTable2;
            // The register starts with every bit set, and no final inversion is applied after the
            // last byte.
            long crc = 0xFFFFFFFFFFFFFFFFL;
            // Fields go in a fixed order and width: the low byte of keyF, two bytes of keyA high
            // first, four big-endian bytes of keyB and of keyE, one byte each of keyC and keyD,
            // then 0 or 1 for flagged; bits outside those bytes never change the hash.
            crc = crcTable[(int) ((crc ^ 696186641 * keyF) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ 1776279405 * keyA >> 8) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ 1776279405 * keyA) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ 793126543 * keyB >> 24) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ 793126543 * keyB >> 16) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ 793126543 * keyB >> 8) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ 793126543 * keyB) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ -2052168577 * keyC) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ -2128765879 * keyE >> 24) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ keyE * -2128765879 >> 16) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ -2128765879 * keyE >> 8) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ keyE * -2128765879) & 255)] ^ crc >>> 8;
            crc = crcTable[(int) ((crc ^ -1527694577 * keyD) & 255)] ^ crc >>> 8;
            return crcTable[(int) ((crc ^ (flagged ? 1L : 0L)) & 255)] ^ crc >>> 8;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "te.a()");
        }
    }

    ChecksumKey() {
    }

    /**
     * Format 3 is handed to DateSetting.formatDate; any other format picks a row of
     * CalendarSource.monthLabels, so it must be a valid row index. The calendar is read only after
     * SceneQueue.setDateTime gets the timestamp.
     */
    public static String formatTimestamp(long timestamp, int format) {
        try {
            SceneQueue.setDateTime(timestamp);
            Calendar c = CalendarSource.calendarInstance;
            int day = c.get(5);
            int month = c.get(2);
            int year = c.get(1);
            int hour = c.get(11);
            int minute = c.get(12);
            if (format == 3) {
                return DateSetting.formatDate(timestamp);
            }
            // Integer.toString makes the first plus a string concatenation; without it day 15
            // would become 1 + 5 = 6 instead of "15". Day 5, hour 9, minute 7 give "05", "09" and
            // "07".
            return day / 10 + Integer.toString(day % 10) + "-" + CalendarSource.monthLabels[format][month] + "-" + year + " " + hour / 10 + hour % 10 + ":" + minute / 10 + minute % 10;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "te.f()");
        }
    }

    static final void setStringResult(NpcType target, ScriptState state) {
        try {
            String value = (String) state.objectStack[(state.objectStackPointer -= 969361751) * -203050393];
            // A non-null result from readIntArray drops the string's last character; an empty
            // string reaching this branch makes substring throw.
            if (DualRectBounds.readIntArray(value, state) != null) {
                value = value.substring(0, value.length() - 1);
            }
            target.scriptLocalArray = Startup.buildScriptArgs(value, state);
            target.hasParams = true;
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "te.ld()");
        }
    }

    static final void findPeakIndex(ScriptState state) {
        try {
            int entityId = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            EntityDefinition sequence = Definitions.definitionCache.getDefinition(entityId);
            // Null or empty secondaryIds fall back to the primary animation id. Otherwise the
            // strict comparison keeps the first index on ties: weights {3, 7, 7} pick index 1.
            // weights must be at least as long as secondaryIds.
            if (sequence.secondaryIds != null && sequence.secondaryIds.length > 0) {
                int bestIndex = 0;
                int peak = sequence.weights[0];
                for (int i = 1; i < sequence.secondaryIds.length; i++) {
                    if (sequence.weights[i] > peak) {
                        bestIndex = i;
                        peak = sequence.weights[i];
                    }
                }
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = sequence.secondaryIds[bestIndex];
            } else {
                state.intStack[(state.intStackPointer -= 391880689) * 681479919 - 1] = -809747019 * sequence.getPrimaryAnimId();
            }
        } catch (RuntimeException e) {
            throw ErrorWrapper.wrapException(e, "te.abx()");
        }
    }
}

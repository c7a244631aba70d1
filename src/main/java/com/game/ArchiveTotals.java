package com.game;

/**
 * Number of sprite groups ArchiveCounter.countReady counts.
 */
public final class ArchiveTotals {

    private ArchiveTotals() {
    }

    public static int getTotal() {
        // Fetches the group ids again on every call; nothing is cached here.
        return ArchiveCounter.groupIds().length;
    }
}

package com.game;

import com.rs.GameClient;

/**
 * Saves the preferences and notes the time, so the next save waits a minute.
 */
public final class AutoSave {

    private AutoSave() {
    }

    public static void run() {
        WorldUpdater.saveState();
        GameClient.lastPeriodicTask = NpcPatcher.nextMonotonicTime() * 5732957771927789473L;
    }
}

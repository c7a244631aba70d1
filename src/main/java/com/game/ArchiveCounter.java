package com.game;

import com.rs.GameClient;

/**
 * Counts the sprite groups the loading screen waits for (the groups SpriteCache.loadSettings
 * looks up by name) that are already available in the sprite archive.
 */
public final class ArchiveCounter {

    private ArchiveCounter() {
    }

    /**
     * Group ids of the named sprites, read through the multipliers their holders use.
     */
    static int[] groupIds() {
        // Fourteen entries, so countReady returns 0 to 14. An id listed twice is counted twice.
        return new int[] {GameClient.hitbarDefault * -1217066055, GameClient.timerbarDefault * -355151363,
                SceneVisibility.pendingCount * 1838189665, FloorItemLocator.lastItemCount * 1862609057,
                GameClient.hintHeadicons * -81301735, GameClient.hintMapmarkers * -2088314757,
                ViewportManager.instanceCount * -1199789537, ObjectTypeTable.unusedCounter * -2107184677,
                ConfigLoader.loadCounter * -1624054445, GameClient.nameIcons * 1200791325,
                ScriptExecutor.instanceCount * 493809835, SpriteIds.primary * 1359711467,
                Startup.loadCount * -1848350339, VorbisDecoder.frameCounter * -328242359};
    }

    public static int countReady(Archive sprites) {
        int ready = 0;
        for (int group : groupIds()) {
            // Counts groups that are ready now. The result can grow between calls as the archive
            // fills.
            if (sprites.isArchiveReady(group)) {
                ready++;
            }
        }
        return ready;
    }
}

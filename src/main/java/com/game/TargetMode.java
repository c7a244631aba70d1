package com.game;

import com.rs.GameClient;

/**
 * Leaves target mode (a spell or item waiting for its target) and drops the selected action's
 * label.
 */
public final class TargetMode {

    private TargetMode() {
    }

    public static void clear() {
        // Does nothing outside target mode, so repeated calls are harmless.
        if (GameClient.targetModeActive) {
            GameClient.targetModeActive = false;
            GameClient.targetActionName = null;
            // The spell selection is cleared together with the flag and the label.
            GameClient.setSpellSelection(null);
        }
    }
}

package utils;

import com.rs.GameClient;

/**
 * Skill checks for the plugins, against the local player's current levels, and the native
 * library folder name of this machine's architecture (set by GameShell).
 */
public final class Skills {

    public static String path;

    private Skills() {
    }

    /**
     * True when the current level of the skill is at least level.
     */
    public static boolean hasLevel(int skill, int level) {
        int[] levels = GameClient.currentLevels;
        // An index outside the levels array, or levels not yet loaded, reads as lacking the level
        // and never throws.
        return levels != null && skill >= 0 && skill < levels.length && levels[skill] >= level;
    }
}

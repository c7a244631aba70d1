package com.game;

/**
 * Entering the game (Bzip2Decoder, state 14): unless it is the root already, the game frame's
 * interface (the defaults' opcode 6) becomes the root, as the login screen's does on entering 19.
 */
final class EntityRecipe {
    static void setEnabled(boolean enabled) {
        // Only the enabled flag comes from the caller; the other two arguments are fixed.
        IdentityWeakMap.resetSession(enabled, -1608675861, true);
    }
}

package com.game;

/**
 * Adds only the current field to what PathNode declares.
 */
public class CacheNode extends PathNode {

    // ---- members other parts' callers use (added by input-menus-chat) ----
    /**
     * Session state ChatHandler.logout drops before the logout packet; nothing in this half of the
     * program sets it.
     */
    static Object current;
}

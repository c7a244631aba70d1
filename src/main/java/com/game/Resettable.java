package com.game;

/**
 * Session state that a logout clears (ChatHandler.logout resets every entry of ResetRegistry).
 */
public interface Resettable {

    /**
     * Called once per logout for each registered entry.
     */
    void reset();
}

package com.game;

/**
 * The keyboard of the client's canvas (GameClient creates it with KeyboardFactory.create).
 */
public final class KeyboardHolder {

    /**
     * Set once GameClient creates the keyboard; null before that.
     */
    public static KeyboardFactory keyboard;

    private KeyboardHolder() {
    }
}

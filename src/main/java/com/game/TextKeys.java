package com.game;

/**
 * Keys of the lines that the session screen (ClientSession) shows.
 */
public final class TextKeys {

    /**
     * The line that tells of a fatal error.
     */
    public static final String errorLine = "error";

    /**
     * No instances can exist; only the constant is used.
     */
    private TextKeys() {
    }
}

package com.game;

/**
 * Flushed when the login reply has been read (ChainIterator).
 */
public class HandlerCache {
    // Stand-in: the handler cache of the missing half; it holds nothing, so there is nothing to
    // flush.
    public static void flush() {
    }
}

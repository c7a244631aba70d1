package com.game;

/**
 * Holds the primary font archive, set together with FontRegistry.secondary.
 */
public class ArchiveRegistry {
    /**
     * Null until something assigns it, as with any static field.
     */
    static Archive primary;
}

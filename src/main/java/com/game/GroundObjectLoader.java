package com.game;

/**
 * Number of cache index files the shell opens, stored as count * -652430819 (read with
 * 1210163253).
 */
public class GroundObjectLoader {
    /**
     * Zero until set, and zero reads back as zero index files.
     */
    public static int indexCount;
}

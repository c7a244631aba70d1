package com.game;

/**
 * A config holding an array of ints, read by slot (ArchiveIndex.loadArrayElement).
 */
public class DefaultConfig {
    /**
     * May be null, and a slot read outside its length throws.
     */
    public int[] values;
}

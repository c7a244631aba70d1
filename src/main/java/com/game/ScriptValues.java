package com.game;

/** A value the server sets for scripts to read. */
public final class ScriptValues {
    /**
     * A single shared slot, so each new value from the server replaces the one before it.
     */
    public static int value;
}

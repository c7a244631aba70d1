package com.game;

/** Holds a start-up loader that is released once loading finishes. */
public final class HudState {

    /**
     * Null until assigned, and nothing here guards reads of it.
     */
    public static Archive loader;
}

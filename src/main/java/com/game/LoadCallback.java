package com.game;

/**
 * Told when a music fade started by ScriptCommands.startTimer completes; the one waiting is
 * active until WindowMode completes it.
 */
public abstract class LoadCallback {

    /**
     * Null while no fade is waiting; there is one slot, so a new callback replaces the waiting
     * one.
     */
    public static LoadCallback active;

    public abstract void complete();
}

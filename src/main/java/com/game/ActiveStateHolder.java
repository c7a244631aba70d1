package com.game;

/** Holds archive 23, which start-up opens and the map scene builder reads. */
public final class ActiveStateHolder {

    /**
     * Static and public so start-up can assign it; null until then.
     */
    public static Archive activeState;
}

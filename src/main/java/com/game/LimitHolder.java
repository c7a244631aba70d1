package com.game;

/** A limit the lobby login sends. */
public final class LimitHolder {
    /**
     * A plain static int: it starts at 0 and keeps the last value written.
     */
    public static int limit;
}

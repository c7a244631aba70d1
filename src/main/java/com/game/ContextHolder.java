package com.game;

/**
 * World map context of the current session; dropped when the session resets.
 */
public final class ContextHolder {

    /**
     * Untyped, so callers cast it; it is null again after a session reset.
     */
    public static Object context;

    private ContextHolder() {
    }
}

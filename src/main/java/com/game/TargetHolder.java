package com.game;

/**
 * World map target of the session; dropped when the session resets.
 */
public final class TargetHolder {

    /**
     * Null when no target is held, including after a session reset.
     */
    public static Object target;

    private TargetHolder() {
    }
}

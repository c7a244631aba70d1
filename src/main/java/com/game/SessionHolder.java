package com.game;

/**
 * Active world map value of the session; dropped when the session resets.
 */
public final class SessionHolder {

    /**
     * Typed as Object, so readers cast it; null means there is no active value.
     */
    public static Object activeValue;

    private SessionHolder() {
    }
}

package com.game;

import java.util.HashMap;

/**
 * Values kept for the current login session; cleared when the session state is reset.
 */
public final class SessionData {

    /**
     * One shared instance; clearAll empties it in place, so references to current stay valid.
     */
    public static SessionData current = new SessionData();

    /**
     * A HashMap, so get cannot tell a missing key from a key stored with null.
     */
    private final HashMap<Object, Object> values = new HashMap<>();

    public final Object get(Object key) {
        return values.get(key);
    }

    public final void put(Object key, Object value) {
        values.put(key, value);
    }

    public final void clearAll() {
        values.clear();
    }
}

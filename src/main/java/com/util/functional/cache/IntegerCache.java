package com.util.functional.cache;

/**
 * The values of the client variables by id (Startup.pushIntVar, ConfigEntry2); a null entry has
 * never been set.
 */
public class IntegerCache {
    /**
     * Indexed by variable id; null means never set, not zero.
     */
    public static Object[] values;
}

package com.sybelix.common.base;

import com.game.RectBase;

/**
 * Argument checks of the graph classes, and the minimap marker sprites.
 */
public final class CommonUtil {

    /** Sprites of the minimap markers, indexed by marker sprite id. */
    public static RectBase[] markerSprites;

    private CommonUtil() {
    }

    /**
     * Returns the argument so the check can sit inline.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        return reference;
    }

    /**
     * Throws IllegalArgumentException with the template, %s replaced by the argument, when the
     * condition is false.
     */
    public static void checkArgument(boolean condition, String template, Object argument) {
        if (!condition) {
            // Only the first %s is replaced; a null argument prints as "null". The message is
            // built only on failure.
            throw new IllegalArgumentException(template.replaceFirst("%s", String.valueOf(argument)));
        }
    }

    public static boolean equal(Object a, Object b) {
        // True for two nulls; otherwise a's equals decides.
        return a == b || a != null && a.equals(b);
    }
}

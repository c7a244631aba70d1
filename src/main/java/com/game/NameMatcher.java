package com.game;

/**
 * Name comparison of the friends and ignore lists: two names match when they are equal ignoring
 * case, or when their formatted forms are equal.
 */
public final class NameMatcher {

    private NameMatcher() {
    }

    /**
     * Either pair can match on its own. A null name or formatted name skips its test, and a null
     * other value never matches.
     */
    public static boolean matches(String name, String formattedName, String other, String formattedOther) {
        if (name != null && name.equalsIgnoreCase(other)) {
            return true;
        }
        return formattedName != null && formattedName.equals(formattedOther);
    }
}

package com.game;

/**
 * Selected world map element; dropped when the session resets.
 */
public final class SelectionHolder {

    /**
     * Typed as Object, so readers cast it to the type they expect; null means nothing is selected.
     */
    public static Object selected;

    private SelectionHolder() {
    }
}

package com.game;

/**
 * Menu options: in compact mode a menu of two options whose first is the default one is not
 * opened.
 */
public final class MenuSettings {

    /**
     * Static and shared by every menu; when false, a two-option menu opens like any other.
     */
    public static boolean compactMode;

    private MenuSettings() {
    }
}

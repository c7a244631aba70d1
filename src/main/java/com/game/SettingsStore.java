package com.game;

/**
 * Root menu option of the settings menu.
 */
public final class SettingsStore {

    /**
     * Null until assigned; a single root is shared by every reader.
     */
    public static MenuOption root;

    private SettingsStore() {
    }
}

package com.game;

/**
 * The view mode the client starts in.
 */
public final class ViewSettings {

    /**
     * Null until set; no default mode is chosen here.
     */
    public static ViewMode viewMode;

    private ViewSettings() {
    }
}

package com.game;

/**
 * Whether the window may be resized or its mode changed in a game state: in every state except
 * the loading states (7, 11 and 12), while the loading screen owns the canvas.
 */
public final class ResizeState {

    private ResizeState() {
    }

    public static boolean allowsResize(int state) {
        // The states in which resizing is refused are exactly those MenuActions calls special menu
        // types.
        return !MenuActions.isSpecialMenuType(state);
    }
}

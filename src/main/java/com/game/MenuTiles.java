package com.game;

/** The repeated middle tile of the context menu header (its corners are ClientState.gameHandle and MenuCorners.rightCorner). */
public final class MenuTiles {
    /**
     * Drawn repeated between the two corners; it stays null until something assigns it.
     */
    public static RectBase middle;

    private MenuTiles() {
    }
}

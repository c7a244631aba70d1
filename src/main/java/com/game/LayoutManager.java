package com.game;

/**
 * Lays the client out again when the game state changes to a state with its own layout
 * (Bzip2Decoder.setGameState).
 */
public class LayoutManager {
    /**
     * A single shared instance; refreshLayout has an empty body, so calls through it change
     * nothing.
     */
    public static LayoutManager renderer = new LayoutManager();

    // Stand-in: the layout of the missing half; it does nothing.
    public void refreshLayout() {
    }
}

package com.util.common;

import com.game.MenuOption;

/**
 * The colours of the context menu: the hover highlight behind a row, and the colours a hovered
 * option adds to the mouse-over text.
 */
public final class HighlightPalette {

    /** The RGB of the hover highlight; read as highlightColour * 427035573. */
    public static int highlightColour;

    private HighlightPalette() {
    }

    /**
     * The colours shown after the hovered option's text, or null for an option that adds none.
     * Options carry no colours of their own in this client, so none adds any.
     */
    public static int[] optionColours(MenuOption option) {
        // Always null, so callers take the no-colours path for every option.
        return null;
    }
}

package com.game;

/**
 * Formats colours for the mouse-over text (OverlayRenderer).
 */
final class ColourFormatter {

    private ColourFormatter() {
    }

    /** A space, then a colour tag and a block for each colour, then the tag back to white. */
    static String formatColours(int[] colours) {
        // An empty array gives just the space and the white tag.
        StringBuilder text = new StringBuilder(" ");
        for (int colour : colours) {
            // Each colour tag is followed by a '*' block.
            text.append(Cache.colorTag(colour)).append('*');
        }
        // 16777215 is 0xFFFFFF, which is white.
        return text.append(Cache.colorTag(16777215)).toString();
    }
}

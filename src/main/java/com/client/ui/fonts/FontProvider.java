package com.client.ui.fonts;

import com.game.Font;
import com.game.TextPainter;
import com.rs.GameClient;

/**
 * The font of the tile marker labels: the client's primary font, its metrics and its painter
 * (null until the fonts are loaded).
 */
public final class FontProvider {

    private FontProvider() {
    }

    public static Font getFontMetrics() {
        return GameClient.getFont();
    }

    /**
     * Returns the painter from getSmallFont; measuring uses getFont through getFontMetrics.
     */
    public static TextPainter getFont() {
        return GameClient.getSmallFont();
    }
}

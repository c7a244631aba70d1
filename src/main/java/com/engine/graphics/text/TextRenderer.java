package com.engine.graphics.text;

import com.game.Font;
import com.game.TextPainter;
import com.rs.GameClient;

/**
 * The font of the player name labels: the client's primary font, its metrics and its painter
 * (null until the fonts are loaded).
 */
public final class TextRenderer {

    private TextRenderer() {
    }

    public static Font getFont() {
        return GameClient.getFont();
    }

    /**
     * The painter comes from getSmallFont, while getFont returns the primary font for metrics.
     */
    public static TextPainter getTextPainter() {
        return GameClient.getSmallFont();
    }
}

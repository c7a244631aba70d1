package com.client.render.font;

import com.game.Font;
import com.game.TextPainter;
import com.rs.GameClient;

/**
 * The font that tooltips are measured and drawn with: the client's primary font, its metrics and
 * its painter (null until the fonts are loaded).
 */
public final class FontManager {

    private FontManager() {
    }

    public static Font getFontMetrics() {
        return GameClient.getFont();
    }

    /**
     * The painter comes from getSmallFont, not from the font getFontMetrics returns.
     */
    public static TextPainter getRenderer() {
        return GameClient.getSmallFont();
    }
}

package com.game;

/**
 * Metrics of the tertiary font (font type 2 in TaskWorker).
 */
public final class TertiaryFontRenderer {

    /**
     * Null until the tertiary font is set, so check it before measuring text.
     */
    public static Font renderer;
}

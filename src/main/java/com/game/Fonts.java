package com.game;

/**
 * The plain font that loading and connection messages are drawn with: its painter and its
 * metrics.
 */
public final class Fonts {

    /**
     * Both fields stay null, the static default, until assigned.
     */
    public static TextPainter plain;

    public static Font defaultFont;
}

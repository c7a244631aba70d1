package com.game;

/**
 * The text painter of the compact font, which TextPainter nudges some inline icons for.
 */
public final class PainterRegistry {

    public static TextPainter compactPainter;
}

package com.game;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * A world map label font of one point size (CompareMode makes the sizes 11 to 30), drawn from the
 * system font through the renderer.
 */
public class ResourceCache {
    public int lineHeight;
    public int ascent;
    /** Ascent plus descent: the height of one line of text without leading. */
    public int baseHeight;
    private final Font font;
    private final FontMetrics metrics;

    public ResourceCache(AbstractRenderer renderer, int size, Canvas canvas) {
        // A bold Helvetica font is used; on systems without it, AWT substitutes a logical font.
        this.font = new Font("Helvetica", Font.BOLD, size);
        this.metrics = canvas.getFontMetrics(this.font);
        this.lineHeight = this.metrics.getHeight();
        this.ascent = this.metrics.getAscent();
        // Text is rasterised into an image this tall, so glyphs with descenders are not cut off.
        this.baseHeight = this.metrics.getAscent() + this.metrics.getDescent();
    }

    public final int stringWidth(String text) {
        return this.metrics.stringWidth(text);
    }

    public final int measureWidth(String text) {
        return this.stringWidth(text);
    }

    /**
     * Draws the text centred on x, with its top at y.
     */
    public final void drawStringCentered(AbstractRenderer renderer, String text, int x, int y, int color) {
        int width = this.stringWidth(text);
        // An empty string yields width 0. A BufferedImage of zero width throws, so nothing is
        // drawn.
        if (width <= 0) {
            return;
        }
        BufferedImage image = new BufferedImage(width, this.baseHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setFont(this.font);
        g.setColor(new Color(color));
        // The baseline sits at the ascent, so the top of the tallest glyph lands on the image's
        // top row.
        g.drawString(text, 0, this.ascent);
        g.dispose();
        // The scan size equals the width, so rows are packed with no gaps.
        int[] pixels = image.getRGB(0, 0, width, this.baseHeight, null, 0, width);
        // The half width is rounded down; text 41 pixels wide drawn at x 100 starts at 80.
        renderer.createSprite(pixels, width, width, this.baseHeight, true).draw(x - width / 2, y);
    }
}

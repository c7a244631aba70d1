package com.game;

/**
 * A shape that limits drawing to a set of spans, one start and width per row. A renderer makes
 * the form it draws through (AbstractRenderer.createShape, subclasses such as SpriteLoader2); a
 * component builds one from the opaque rows of its sprite (NpcType.getTextureCache), keeping the
 * renderer's mask in clipMask and the sprite id it was made from.
 */
public class ClipMask {

    public int width;
    public int height;
    public int[] lineWidths;
    public int[] lineStarts;
    public ClipMask clipMask;
    public int spriteId;

    /**
     * For subclasses that fill the fields themselves.
     */
    protected ClipMask() {
    }

    public ClipMask(int width, int height, int[] lineWidths, int[] lineStarts, ClipMask clipMask, int spriteId) {
        this.width = width;
        this.height = height;
        this.lineWidths = lineWidths;
        this.lineStarts = lineStarts;
        this.clipMask = clipMask;
        // Stored times the multiplier; read it through the matching factor.
        this.spriteId = spriteId * -367449257;
    }

    /**
     * True when x, y lies inside the span of row y.
     */
    public final boolean contains(int x, int y) {
        // Rows outside 0..height-1, or a mask with no spans, contain nothing.
        if (y < 0 || y >= this.height || this.lineStarts == null) {
            return false;
        }
        int start = this.lineStarts[y];
        // Both ends are inclusive, so a span covers width + 1 pixels. Example: start 3 and width 2
        // cover x 3 to 5.
        return x >= start && x <= start + this.lineWidths[y];
    }
}

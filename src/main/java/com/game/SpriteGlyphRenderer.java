/*
 * Draws glyph bitmaps from a sprite font into a PixelCanvas pixel array. Glyphs are clipped to the
 * canvas clip rectangle, and optionally also to a per-row span shape from a ClipMask. Colors whose
 * top byte is 0xFF are written directly, and other colors are alpha-blended. The constructor
 * copies each sprite's mask bytes and offsets into arrays indexed by character code, which both
 * drawing paths read. The class also holds static helpers for releasing cache-entry cursors,
 * finding the nearest matching scene object, opening a socket connection and applying a script
 * value to the local player's varp.
 */
package com.game;

import com.rs.GameClient;

import java.io.IOException;
import java.net.Socket;

public final class SpriteGlyphRenderer extends TextPainter {

    private PixelCanvas canvas;
    private int[] heights;
    /**
     * One byte per glyph pixel, row-major and widths[c] bytes per row; a nonzero byte marks a
     * pixel to paint.
     */
    private byte[][] glyphMasks;
    private int[] widths;
    private int[] offsetX;
    private int[] offsetY;

    /**
     * Every per-glyph array is indexed by char code, so any drawn character must be below
     * sprites.length.
     */
    SpriteGlyphRenderer(PixelCanvas canvas, Font renderer, Sprite[] sprites, int[] widths, int[] heights) {
        super(canvas, renderer);
        this.canvas = canvas;
        this.widths = widths;
        this.heights = heights;
        glyphMasks = new byte[sprites.length][];
        offsetY = new int[sprites.length];
        offsetX = new int[sprites.length];
        for (int i = 0; i < sprites.length; i++) {
            glyphMasks[i] = sprites[i].pixels;
            offsetY[i] = sprites[i].offsetY;
            offsetX[i] = sprites[i].offsetX;
        }
    }

    @Override
    final void drawCharOn(char c, int x, int y, int color, boolean shadow, ClipMask clip, int maskX, int maskY) {
        // Without a pixel array there is nothing to draw into.
        if (canvas.pixels == null)
            return;
        // A null clip means only the canvas rectangle applies, so the plain path is used.
        if (clip == null) {
            drawChar(c, x, y, color, shadow);
            return;
        }
        x += offsetX[c];
        y += offsetY[c];
        int width = widths[c];
        int height = heights[c];
        int stride = 692106883 * canvas.width;
        // pixelPos indexes the pixel array row-major, using stride as the row length; pixelSkip
        // moves from the end of a drawn row to the start of the next.
        int pixelPos = x + y * stride;
        int pixelSkip = stride - width;
        int maskSkip = 0;
        int maskPointer = 0;
        // Rows above the clip top are dropped from both the mask and the pixels. For example, y =
        // -3 against a top of 0 skips 3 rows and moves maskPointer by 3 * width.
        if (y < -1278653805 * canvas.clipMinY) {
            int yOff = -1278653805 * canvas.clipMinY - y;
            height -= yOff;
            y = -1278653805 * canvas.clipMinY;
            maskPointer += yOff * width;
            pixelPos += yOff * stride;
        }
        // Rows below the clip bottom are cut by shrinking height only, since they come last.
        if (height + y > 63686679 * canvas.clipMaxY)
            height -= height + y - 63686679 * canvas.clipMaxY;
        // Trimming the left edge shifts the start of each row; maskSkip and pixelSkip grow so every
        // later row skips the same columns.
        if (x < -912871679 * canvas.clipMinX) {
            int xOff = -912871679 * canvas.clipMinX - x;
            width -= xOff;
            x = -912871679 * canvas.clipMinX;
            maskPointer += xOff;
            pixelPos += xOff;
            maskSkip += xOff;
            pixelSkip += xOff;
        }
        // Columns past the right edge come at the end of each row, so the start pointers stay put;
        // only the per-row skips grow.
        if (width + x > -1416794725 * canvas.clipMaxX) {
            int xOff = width + x - -1416794725 * canvas.clipMaxX;
            width -= xOff;
            maskSkip += xOff;
            pixelSkip += xOff;
        }
        // The glyph lies wholly outside the clip rectangle.
        if (width <= 0 || height <= 0)
            return;
        // A top byte of 0xFF marks an opaque color, which is stored without blending.
        if (-16777216 == (color & ~0xffffff)) {
            byte[] masks = glyphMasks[c];
            int[] pixels = canvas.pixels;
            // The clip must be a SpriteLoader2, or the cast throws ClassCastException.
            SpriteLoader2 loader = (SpriteLoader2) clip;
            // per row of the clip shape: horizontal start and length of the visible span
            int[] rowStarts = loader.primaryPixels;
            int[] rowWidths = loader.secondaryPixels;
            int startY = y;
            // Glyph rows above the shape's first row (maskY) are skipped; widths[c] is the full
            // mask row length, the trimmed width plus maskSkip.
            if (maskY > startY) {
                startY = maskY;
                pixelPos += canvas.width * 692106883 * (maskY - y);
                maskPointer += (maskY - y) * widths[c];
            }
            // Drawing stops at whichever ends first, the shape's rows or the glyph's rows.
            int endY = rowStarts.length + maskY < height + y ? maskY + rowStarts.length : y + height;
            for (int row = startY; row < endY; row++) {
                // The shape's span start is moved into canvas coordinates by maskX; rows are
                // indexed relative to maskY.
                int spanX = rowStarts[row - maskY] + maskX;
                int spanWidth = rowWidths[row - maskY];
                int rowWidth = width;
                // When the glyph starts right of the span, the span is shortened by the gap; if
                // nothing remains, the whole row is skipped. For example, x = 10, spanX = 4 and
                // spanWidth = 5 give skip 6 >= 5, so the row is skipped.
                if (x > spanX) {
                    int skip = x - spanX;
                    if (skip >= spanWidth) {
                        maskPointer += width + maskSkip;
                        pixelPos += pixelSkip + width;
                        continue;
                    }
                    spanWidth -= skip;
                } else {
                    // When the span starts inside the glyph, both pointers jump to the span start;
                    // if it starts past the glyph's right edge, the row is skipped.
                    int skip = spanX - x;
                    if (skip >= width) {
                        maskPointer += width + maskSkip;
                        pixelPos += pixelSkip + width;
                        continue;
                    }
                    maskPointer += skip;
                    rowWidth -= skip;
                    pixelPos += skip;
                }
                // tail counts the glyph columns right of the span, which are skipped after
                // drawing. With rowWidth 8 and spanWidth 5, 5 pixels are drawn and the tail is 3.
                int tail = 0;
                if (rowWidth < spanWidth)
                    spanWidth = rowWidth;
                else
                    tail = rowWidth - spanWidth;
                for (int k = 0; k < spanWidth; k++) {
                    if (masks[maskPointer++] != 0)
                        pixels[pixelPos++] = color;
                    else
                        pixelPos++;
                }
                // This skips the tail and any edge-trimmed columns to reach the start of the next
                // row in both arrays.
                maskPointer += tail + maskSkip;
                pixelPos += pixelSkip + tail;
            }
        } else {
            byte[] masks = glyphMasks[c];
            int[] pixels = canvas.pixels;
            SpriteLoader2 loader = (SpriteLoader2) clip;
            int[] rowStarts = loader.primaryPixels;
            int[] rowWidths = loader.secondaryPixels;
            int startY = y;
            if (maskY > startY) {
                startY = maskY;
                pixelPos += (maskY - y) * (692106883 * canvas.width);
                maskPointer += (maskY - y) * widths[c];
            }
            int endY = maskY + rowStarts.length < y + height ? rowStarts.length + maskY : height + y;
            // alpha weights the glyph color and minusAlpha weights the existing pixel.
            int alpha = color >>> 24;
            int minusAlpha = 255 - alpha;
            for (int row = startY; row < endY; row++) {
                int spanX = maskX + rowStarts[row - maskY];
                int spanWidth = rowWidths[row - maskY];
                int rowWidth = width;
                if (x > spanX) {
                    int skip = x - spanX;
                    if (skip >= spanWidth) {
                        maskPointer += width + maskSkip;
                        pixelPos += width + pixelSkip;
                        continue;
                    }
                    spanWidth -= skip;
                } else {
                    int skip = spanX - x;
                    if (skip >= width) {
                        maskPointer += maskSkip + width;
                        pixelPos += pixelSkip + width;
                        continue;
                    }
                    maskPointer += skip;
                    rowWidth -= skip;
                    pixelPos += skip;
                }
                int tail = 0;
                if (rowWidth < spanWidth)
                    spanWidth = rowWidth;
                else
                    tail = rowWidth - spanWidth;
                for (int k = -spanWidth; k < 0; k++) {
                    if (masks[maskPointer++] != 0) {
                        // Masking with 0xff00ff and 0xff00 lets red and blue share one multiply
                        // while green is done apart, and the shift by 8 scales each channel to
                        // about channel * alpha / 256. With alpha 128, red 0xFF becomes 127.
                        int j = ((color & 0xff00) * alpha & 0xff0000) + (alpha * (color & 0xff00ff) & ~0xff00ff) >> 8;
                        int dst = pixels[pixelPos];
                        // Adding the destination scaled by minusAlpha completes the blend; the
                        // glyph color's top byte is dropped by the masks.
                        pixels[pixelPos++] = j
                                + ((minusAlpha * (dst & 0xff00ff) & ~0xff00ff) + ((dst & 0xff00) * minusAlpha & 0xff0000) >> 8);
                    } else
                        pixelPos++;
                }
                maskPointer += tail + maskSkip;
                pixelPos += tail + pixelSkip;
            }
        }
    }

    @Override
    final void drawChar(char c, int x, int y, int color, boolean shadow) {
        // The clipping steps match drawCharOn, without the shape.
        if (null == canvas.pixels)
            return;
        x += offsetX[c];
        y += offsetY[c];
        int width = widths[c];
        int height = heights[c];
        int stride = 692106883 * canvas.width;
        int pixelPos = x + y * stride;
        int pixelSkip = stride - width;
        int maskSkip = 0;
        int maskPointer = 0;
        if (y < canvas.clipMinY * -1278653805) {
            int yOff = -1278653805 * canvas.clipMinY - y;
            height -= yOff;
            y = canvas.clipMinY * -1278653805;
            maskPointer += width * yOff;
            pixelPos += yOff * stride;
        }
        if (height + y > 63686679 * canvas.clipMaxY)
            height -= y + height - canvas.clipMaxY * 63686679;
        if (x < canvas.clipMinX * -912871679) {
            int xOff = -912871679 * canvas.clipMinX - x;
            width -= xOff;
            x = canvas.clipMinX * -912871679;
            maskPointer += xOff;
            pixelPos += xOff;
            maskSkip += xOff;
            pixelSkip += xOff;
        }
        if (width + x > canvas.clipMaxX * -1416794725) {
            int xOff = width + x - -1416794725 * canvas.clipMaxX;
            width -= xOff;
            maskSkip += xOff;
            pixelSkip += xOff;
        }
        if (width <= 0 || height <= 0)
            return;
        if ((color & ~0xffffff) == -16777216) {
            byte[] masks = glyphMasks[c];
            int[] pixels = canvas.pixels;
            // Rows are drawn four pixels per inner step plus a remainder, with counters that climb
            // to zero. For width 10, blocks is -2 (8 pixels) and remainder is -2.
            int blocks = -(width >> 2);
            int remainder = -(width & 3);
            for (int row = -height; row < 0; row++) {
                for (int k = blocks; k < 0; k++) {
                    if (masks[maskPointer++] != 0)
                        pixels[pixelPos++] = color;
                    else
                        pixelPos++;
                    if (masks[maskPointer++] != 0)
                        pixels[pixelPos++] = color;
                    else
                        pixelPos++;
                    if (masks[maskPointer++] != 0)
                        pixels[pixelPos++] = color;
                    else
                        pixelPos++;
                    if (masks[maskPointer++] != 0)
                        pixels[pixelPos++] = color;
                    else
                        pixelPos++;
                }
                for (int k = remainder; k < 0; k++) {
                    if (masks[maskPointer++] != 0)
                        pixels[pixelPos++] = color;
                    else
                        pixelPos++;
                }
                pixelPos += pixelSkip;
                maskPointer += maskSkip;
            }
        } else if (0 != (color & ~0xffffff)) {
            byte[] masks = glyphMasks[c];
            int[] pixels = canvas.pixels;
            int alpha = color >>> 24;
            int minusAlpha = 255 - alpha;
            for (int row = -height; row < 0; row++) {
                for (int k = -width; k < 0; k++) {
                    if (masks[maskPointer++] != 0) {
                        int j = ((color & 0xff00) * alpha & 0xff0000) + (alpha * (color & 0xff00ff) & ~0xff00ff) >> 8;
                        int dst = pixels[pixelPos];
                        pixels[pixelPos++] = ((minusAlpha * (dst & 0xff00ff) & ~0xff00ff) + (minusAlpha * (dst & 0xff00) & 0xff0000) >> 8)
                                + j;
                    } else
                        pixelPos++;
                }
                pixelPos += pixelSkip;
                maskPointer += maskSkip;
            }
        }
    }

    /**
     * Walks tempPool, removing each entry's spriteCursor and cursor from Cache.manager and nulling
     * them, then releases the entry. When dispose is set, cachePool is walked forward and listPool
     * backward, removing spriteCursor and releasing each entry. Nulling the fields stops a later
     * pass from removing the same cursor twice. Runtime exceptions are rethrown wrapped with a tag
     * string.
     */
    public static void releaseAll(boolean dispose) {
        try {
            for (CacheEntry entry = ((CacheEntry) (CacheEntry.tempPool.first())); entry != null; entry = ((CacheEntry) (CacheEntry.tempPool
                    .next()))) {
                if (entry.spriteCursor != null) {
                    Cache.manager.remove(entry.spriteCursor);
                    entry.spriteCursor = null;
                }
                if (entry.cursor != null) {
                    Cache.manager.remove(entry.cursor);
                    entry.cursor = null;
                }
                entry.release();
            }
            if (dispose) {
                for (CacheEntry entry = ((CacheEntry) CacheEntry.cachePool.first()); entry != null; entry = ((CacheEntry) (CacheEntry.cachePool
                        .next()))) {
                    if (entry.spriteCursor != null) {
                        Cache.manager.remove(entry.spriteCursor);
                        entry.spriteCursor = null;
                    }
                    entry.release();
                }
                for (CacheEntry entry = ((CacheEntry) CacheEntry.listPool.prevNode()); entry != null; entry = ((CacheEntry) (CacheEntry.listPool.cursorPrev()))) {
                    if (entry.spriteCursor != null) {
                        Cache.manager.remove(entry.spriteCursor);
                        entry.spriteCursor = null;
                    }
                    entry.release();
                }
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "xw.a()");
        }
    }

    /**
     * Returns the packed absolute position of the scene object with entityId tileId closest by
     * squared distance to (dx, dy). It returns -2 when the count check fails or nothing matches.
     */
    public static int findNearestTile(int tileId, int dx, int dy) {
        try {
            if (Scene.widgetCount2 * -1289394455 < 100)
                return -2;
            int best = -2;
            int bestDist = Integer.MAX_VALUE;
            // The target is moved into scene-relative coordinates so it compares directly with
            // object positions.
            int tx = dx - Scene.baseX;
            int ty = dy - Scene.baseY;
            for (SceneObject so = (SceneObject) Scene.sceneObjects.first(); so != null; so = (SceneObject) Scene.sceneObjects.next()) {
                if (so.entityId * -530122905 == tileId) {
                    int ox = so.x * 2122110429;
                    int oy = so.y * -372920341;
                    // The absolute x is shifted left 14 bits and ORed with the absolute y; for
                    // (3200, 3200) this gives 3200 * 16384 + 3200 = 52432000.
                    int packed = (ox + Scene.baseX << 14 | oy + Scene.baseY);
                    int dist = (tx - ox) * (tx - ox) + (ty - oy) * (ty - oy);
                    // The first match is always taken; later matches replace it only when strictly
                    // closer, so ties keep the earlier object.
                    if (best < 0 || dist < bestDist) {
                        bestDist = dist;
                        best = packed;
                    }
                }
            }
            return best;
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "xw.ck()");
        }
    }

    /**
     * An IOException from the constructor passes through unchanged; only runtime exceptions are
     * wrapped.
     */
    public static Connection openConnection(Socket socket, int timeout)
            throws IOException {
        try {
            return new SocketConnection(socket, timeout);
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "xw.a()");
        }
    }

    /**
     * Reads a value from state.intStack at the decremented stack pointer. If it differs from the
     * local player's current varp value, the varp is set, state is saved and GameClient.varpDirty
     * is cleared. An equal value changes nothing.
     */
    static final void processVarpChange(ScriptState state) {
        try {
            int value = state.intStack[(state.intStackPointer -= -391880689) * 681479919];
            if (value != Client.localPlayerState.currentVarp.getValue()) {
                Interface iface = Client.localPlayerState;
                iface.setVarp(iface.currentVarp, value);
                WorldUpdater.saveState();
                GameClient.varpDirty = false;
            }
        } catch (RuntimeException runtimeexception) {
            throw ErrorWrapper.wrapException(runtimeexception, "xw.ajd()");
        }
    }

}

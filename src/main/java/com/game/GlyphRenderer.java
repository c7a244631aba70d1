/*
 * Blits per-character glyph bitmaps into the int pixel array of a PixelCanvas, and separately
 * draws clipped straight lines. The constructor splits each Sprite into parallel arrays indexed by
 * char code, so ch must be a valid index into all of them. drawChar clips the glyph rectangle
 * against the canvas clip bounds and copies it row by row. drawCharOn applies the same clip, hands
 * off to drawChar when no ClipMask is given, and otherwise also limits each row to a horizontal
 * span read from a SpriteLoader2. In both, shadow selects one flat color for every set mask byte
 * instead of a palette lookup.
 */
package com.game;

public final class GlyphRenderer extends TextPainter {

    /**
     * Per-glyph vertical offsets, added to y before any clipping.
     */
    private int[] offsetsY;
    /**
     * Per-glyph row counts; each glyph mask is glyphAdvances[ch] bytes wide and this many rows
     * tall.
     */
    private int[] glyphHeights;
    /**
     * One color table for every glyph, taken from the first sprite; nonzero mask bytes index into
     * it.
     */
    private int[] palette;
    /**
     * Per-glyph widths, used both as the drawn width and as the row stride of that glyph's mask.
     */
    private int[] glyphAdvances;
    private PixelCanvas target;
    /**
     * One byte per pixel for each glyph, stored row by row; a zero byte is transparent and leaves
     * the canvas pixel as it was.
     */
    private byte[][] glyphPixels;
    /**
     * Per-glyph horizontal offsets, added to x before any clipping.
     */
    private int[] offsetsX;

    /**
     * Needs a non-empty sprites array, since the palette is read from sprites[0]; the advances,
     * heights and per-sprite pixel arrays are kept as references.
     */
    GlyphRenderer(PixelCanvas canvas, Font font, Sprite[] sprites, int[] advances, int[] heights) {
		super(canvas, font);
        this.target = canvas;
        this.target = canvas;
        this.glyphAdvances = advances;
        this.glyphHeights = heights;

        this.glyphPixels = new byte[sprites.length][];
        this.offsetsY = new int[sprites.length];
        this.offsetsX = new int[sprites.length];

        for (int i = 0; i < sprites.length; i++) {
            this.glyphPixels[i] = sprites[i].pixels;
            this.offsetsY[i] = sprites[i].offsetY;
            this.offsetsX[i] = sprites[i].offsetX;
        }

        this.palette = sprites[0].palette;
    }

    @Override
    final void drawCharOn(char ch, int x, int y, int color, boolean shadow, ClipMask renderTarget, int targetX, int targetY) {
        // Nothing is drawn while the canvas has no pixel array.
        if (this.target.pixels != null) {
            if (renderTarget == null) {
                // With no mask, the plain clipped blit from drawChar does the whole job.
                drawChar(ch, x, y, color, shadow);
            } else {
                x += this.offsetsX[ch];
                y += this.offsetsY[ch];
                // The glyph rectangle starts at the full advance and height and is then shrunk by
                // each clip edge in turn.
                int width = this.glyphAdvances[ch];
                int height = this.glyphHeights[ch];
                // stride is the canvas row length derived from target.width; offset is the canvas
                // index of the glyph's top-left pixel, and padding takes that index from the end
                // of one drawn row to the start of the next.
                int stride = this.target.width * 692106883;
                int offset = y * stride + x;
                int padding = stride - width;
                // renderXOffset counts mask columns cut off by horizontal clipping, which are
                // skipped at the end of every row; thisoff is the read index into the glyph mask.
                int renderXOffset = 0;
                int thisoff = 0;
                // Top clip: the rows above the clip bound are dropped, and both indices advance by
                // that many whole rows.
                if (y < this.target.clipMinY * -1278653805) {
                    int clippedTop = this.target.clipMinY * -1278653805 - y;
                    height -= clippedTop;
                    y = -1278653805 * this.target.clipMinY;
                    thisoff += width * clippedTop;
                    offset += stride * clippedTop;
                }

                // The bottom clip only shortens height; neither index has to move.
                if (height + y > this.target.clipMaxY * 63686679) {
                    height -= height + y - this.target.clipMaxY * 63686679;
                }

                // Left clip example: a glyph 8 wide drawn at x = -3 with a left bound of 0 gives
                // clippedLeft 3 and width 5, and both indices move 3 right. Each row then reads 5
                // mask bytes and skips renderXOffset 3, covering the mask row of 8. Meanwhile the
                // canvas skips padding = stride - 8 + 3, so 5 + padding equals stride.
                if (x < -912871679 * this.target.clipMinX) {
                    int clippedLeft = -912871679 * this.target.clipMinX - x;
                    width -= clippedLeft;
                    x = this.target.clipMinX * -912871679;
                    thisoff += clippedLeft;
                    offset += clippedLeft;
                    renderXOffset = clippedLeft;
                    padding += clippedLeft;
                }

                // The right clip cuts the tail of each row, so the same amount is added to both
                // per-row skips.
                if (width + x > -1416794725 * this.target.clipMaxX) {
                    int overflowRight = x + width - this.target.clipMaxX * -1416794725;
                    width -= overflowRight;
                    renderXOffset += overflowRight;
                    padding += overflowRight;
                }

                // A glyph clipped away entirely produces no writes.
                if (width > 0 && height > 0) {
                    int gap;
                    int visible;
                    if (shadow) {
                        byte[] mask = this.glyphPixels[ch];
                        int[] canvasPixels = this.target.pixels;
                        int glyphWidth = this.glyphAdvances[ch];
                        // renderTarget must be a SpriteLoader2 here, or the cast throws
                        // ClassCastException. Its primaryPixels hold each row's span start and
                        // secondaryPixels each row's span length, relative to targetX and targetY.
                        SpriteLoader2 sprite = (SpriteLoader2)renderTarget;
                        int[] rowStarts = sprite.primaryPixels;
                        int[] rowWidths = sprite.secondaryPixels;
                        int currentY = y;
                        int endY = y + height;
                        // Rows above the mask are skipped: both indices move down targetY - y
                        // rows, with the full glyph width as the mask stride.
                        if (targetY > currentY) {
                            currentY = targetY;
                            offset += targetY * this.target.width * 692106883 - y * this.target.width * 692106883;
                            thisoff += glyphWidth * (targetY - y);
                        }

                        // Rows past the mask's last row are not drawn.
                        if (targetY + rowStarts.length < endY) {
                            endY = rowStarts.length + targetY;
                        }

                        // Each row of the target only accepts pixels inside its own horizontal span.
                        for(int yIndex = currentY; yIndex < endY; ++yIndex) {
                            // yIndex - targetY is never negative, because currentY was raised to
                            // at least targetY.
                            int spanStart = rowStarts[yIndex - targetY] + targetX;
                            int spanWidth = rowWidths[yIndex - targetY];
                            visible = width;
                            // When the glyph starts at or right of the span start, the span is
                            // shortened by the gap. The row is skipped outright once the gap
                            // reaches past the span. A skipped row advances offset by width +
                            // padding (one canvas row) and thisoff by width + renderXOffset (one
                            // mask row).
                            if (x > spanStart) {
                                gap = x - spanStart;
                                if (gap >= spanWidth) {
                                    offset += width + padding;
                                    thisoff += width + renderXOffset;
                                    continue;
                                }

                                spanWidth -= gap;
                            } else {
                                // When the glyph starts left of the span, its first gap columns
                                // are skipped, unless the gap covers the whole drawn width.
                                gap = spanStart - x;
                                if (gap >= width) {
                                    offset += padding + width;
                                    thisoff += renderXOffset + width;
                                    continue;
                                }

                                offset += gap;
                                visible -= gap;
                                thisoff += gap;
                            }

                            // Draw the shorter of the remaining glyph width and the span length.
                            // gap keeps the undrawn glyph columns so both indices still end up
                            // at the next row start.
                            gap = 0;
                            // Example: x 10, width 6, span start 12 and span length 3 give gap 2
                            // and visible 4. spanWidth stays 3 and gap becomes 1, so the row
                            // covers 2 + 3 + 1 = 6 glyph columns before the per-row skips.
                            if (visible < spanWidth) {
                                spanWidth = visible;
                            } else {
                                gap = visible - spanWidth;
                            }

                            // Counts up from -spanWidth to zero; offset advances on every column
                            // whether or not a pixel is written.
                            for(int index = -spanWidth; index < 0; ++index) {
                                if (mask[thisoff++] != 0) {
                                    canvasPixels[offset++] = color;
                                } else {
                                    ++offset;
                                }
                            }

                            // The leftover gap plus renderXOffset brings thisoff to the next mask
                            // row, and gap plus padding brings offset to the next canvas row.
                            thisoff += gap + renderXOffset;
                            offset += gap + padding;
                        }

                    } else {
                        // This is the same span walk as the shadow branch, except that each
                        // nonzero mask byte picks its color from palette.
                        byte[] mask = this.glyphPixels[ch];
                        int[] canvasPixels = this.target.pixels;
                        int [] palette = this.palette;
                        int glyphWidth = this.glyphAdvances[ch];
                        SpriteLoader2 sprite = (SpriteLoader2)renderTarget;
                        int[] rowStarts = sprite.primaryPixels;
                        int[] rowWidths = sprite.secondaryPixels;
                        int currentY = y;
                        int endY = y + height;
                        if (targetY > currentY) {
                            currentY = targetY;
                            offset += targetY * this.target.width * 692106883 - y * this.target.width * 692106883;
                            thisoff += glyphWidth * (targetY - y);
                        }

                        if (targetY + rowStarts.length < endY) {
                            endY = rowStarts.length + targetY;
                        }

                        for(int yIndex = currentY; yIndex < endY; ++yIndex) {
                            int spanStart = rowStarts[yIndex - targetY] + targetX;
                            int spanWidth = rowWidths[yIndex - targetY];
                            visible = width;
                            if (x > spanStart) {
                                gap = x - spanStart;
                                if (gap >= spanWidth) {
                                    offset += width + padding;
                                    thisoff += width + renderXOffset;
                                    continue;
                                }

                                spanWidth -= gap;
                            } else {
                                gap = spanStart - x;
                                if (gap >= width) {
                                    offset += padding + width;
                                    thisoff += renderXOffset + width;
                                    continue;
                                }

                                offset += gap;
                                visible -= gap;
                                thisoff += gap;
                            }

                            gap = 0;
                            if (visible < spanWidth) {
                                spanWidth = visible;
                            } else {
                                gap = visible - spanWidth;
                            }

                            for(int index = -spanWidth; index < 0; ++index) {
                                byte colorIndex;
                                if ((colorIndex = mask[thisoff++]) != 0) {
                                    // The & 255 reads the byte as unsigned, so mask values 128 to
                                    // 255 index the upper half of palette instead of going
                                    // negative.
                                    canvasPixels[offset++] = palette[colorIndex & 255];
                                } else {
                                    ++offset;
                                }
                            }

                            thisoff += renderXOffset + gap;
                            offset += padding + gap;
                        }

                    }
                }
            }
        }
    }

    @Override
    final void drawChar(char ch, int x, int y, int color, boolean shadow) {
        // Nothing is drawn while the canvas has no pixel array.
        if (null != this.target.pixels) {
            x += this.offsetsX[ch];
            y += this.offsetsY[ch];
            int width = this.glyphAdvances[ch];
            int height = this.glyphHeights[ch];
            int stride = this.target.width * 692106883;
            int offset = y * stride + x;
            int padding = stride - width;
            int renderXOffset = 0;
            int thisoff = 0;
            // The clip steps match drawCharOn: top and left clips move both indices, while right
            // and bottom clips only shrink the drawn area.
            if (y < this.target.clipMinY * -1278653805) {
                int clippedTop = this.target.clipMinY * -1278653805 - y;
                height -= clippedTop;
                y = this.target.clipMinY * -1278653805;
                thisoff += width * clippedTop;
                offset += stride * clippedTop;
            }

            if (height + y > this.target.clipMaxY * 63686679) {
                height -= y + height - 63686679 * this.target.clipMaxY;
            }

            if (x < this.target.clipMinX * -912871679) {
                int clippedLeft = -912871679 * this.target.clipMinX - x;
                width -= clippedLeft;
                x = this.target.clipMinX * -912871679;
                thisoff += clippedLeft;
                offset += clippedLeft;
                renderXOffset = clippedLeft;
                padding += clippedLeft;
            }

            if (x + width > -1416794725 * this.target.clipMaxX) {
                int overflowRight = x + width - this.target.clipMaxX * -1416794725;
                width -= overflowRight;
                renderXOffset += overflowRight;
                padding += overflowRight;
            }

            if (width > 0 && height > 0) {
                int maskSkip;
                if (shadow) {
                    byte[] mask = this.glyphPixels[ch];
                    int[] canvasPixels = this.target.pixels;
                    maskSkip = renderXOffset;
                    int rowPadding = padding;
                    int rows = height;
                    int columns = width;
                    int pixelIndex = offset;
                    int thisoff1 = thisoff;
                    int[] pixelsOut = canvasPixels;
                    byte[] maskIn = mask;
                    // Rows are drawn four pixels at a time, then the remainder.
                    int loopCount = -(columns >> 2);
                    int remainingPixels = -(columns & 3);

                    for(int row = -rows; row < 0; ++row) {
                        int column;
                        for(column = loopCount; column < 0; ++column) {
                            if (maskIn[thisoff1++] != 0) {
                                pixelsOut[pixelIndex++] = color;
                            } else {
                                ++pixelIndex;
                            }

                            if (maskIn[thisoff1++] != 0) {
                                pixelsOut[pixelIndex++] = color;
                            } else {
                                ++pixelIndex;
                            }

                            if (maskIn[thisoff1++] != 0) {
                                pixelsOut[pixelIndex++] = color;
                            } else {
                                ++pixelIndex;
                            }

                            if (maskIn[thisoff1++] != 0) {
                                pixelsOut[pixelIndex++] = color;
                            } else {
                                ++pixelIndex;
                            }
                        }

                        for(column = remainingPixels; column < 0; ++column) {
                            if (maskIn[thisoff1++] != 0) {
                                pixelsOut[pixelIndex++] = color;
                            } else {
                                ++pixelIndex;
                            }
                        }

                        // After each row, the canvas index jumps to the next row's first drawn
                        // pixel, and the mask index jumps past the clipped-off columns.
                        pixelIndex += rowPadding;
                        thisoff1 += maskSkip;
                    }
                } else {
                    byte[] mask = this.glyphPixels[ch];
                    int[] canvasPixels = this.target.pixels;
                    int[] palette = this.palette;
                    maskSkip = renderXOffset;
                    int rowPadding = padding;
                    int rows = height;
                    int columns = width;
                    int pixelIndex = offset;
                    int maskIndex = thisoff;
                    int[] paletteIn = palette;
                    int[] pixelsOut = canvasPixels;
                    byte[] maskIn = mask;
                    // This is the same unrolled walk, but each nonzero byte, read unsigned,
                    // indexes the palette.
                    int loopCount = -(columns >> 2);
                    int remainingPixels = -(columns & 3);

                    for(int row = -rows; row < 0; ++row) {
                        int column;
                        for(column = loopCount; column < 0; ++column) {
                            byte colorIndex;
                            if ((colorIndex = maskIn[maskIndex++]) != 0) {
                                pixelsOut[pixelIndex++] = paletteIn[colorIndex & 255];
                            } else {
                                ++pixelIndex;
                            }

                            if ((colorIndex = maskIn[maskIndex++]) != 0) {
                                pixelsOut[pixelIndex++] = paletteIn[colorIndex & 255];
                            } else {
                                ++pixelIndex;
                            }

                            if ((colorIndex = maskIn[maskIndex++]) != 0) {
                                pixelsOut[pixelIndex++] = paletteIn[colorIndex & 255];
                            } else {
                                ++pixelIndex;
                            }

                            if ((colorIndex = maskIn[maskIndex++]) != 0) {
                                pixelsOut[pixelIndex++] = paletteIn[colorIndex & 255];
                            } else {
                                ++pixelIndex;
                            }
                        }

                        for(column = remainingPixels; column < 0; ++column) {
                            byte colorIndex;
                            if ((colorIndex = maskIn[maskIndex++]) != 0) {
                                pixelsOut[pixelIndex++] = paletteIn[colorIndex & 255];
                            } else {
                                ++pixelIndex;
                            }
                        }

                        pixelIndex += rowPadding;
                        maskIndex += maskSkip;
                    }

                }
            }
        }
    }
    /**
     * Clips a line to the screen bounds held in ActionHandler, then hands the clipped endpoints to
     * LoadingScreen.drawLine. Any RuntimeException is rethrown wrapped with a tag string.
     */
    public static final void drawLine(int x0, int y0, int x1, int y1, int color) {
        int clipLeft;
        int clipTop;
        int clipBottom;
        try {
            int dx = x1 - x0;
            int dy = y1 - y0;
            // Vertical lines go to BlendMode.sendHintMenu; a zero-length line draws nothing.
            if (dx == 0) {
                if (dy == 0) {
                    return;
                }
    
                BlendMode.sendHintMenu(x0, y0, y1, color);
                return;
            }
    
            // A horizontal line is dropped when y lies outside 0 to the bottom bound from
            // ActionHandler.maxY. Otherwise both x ends go through OverlayRenderer.clamp with the
            // right bound, and the range is filled by NetworkManager.drawFillRange.
            if (dy == 0) {
                int endX = x1;
                int startX = x0;
                int y = y0;
                int c = color;
                try {
                    clipLeft = ActionHandler.originX;
                    if (y >= 0 && y <= ActionHandler.maxY * -1062447355) {
                        clipTop = ActionHandler.originY;
                        int clampedStartX = OverlayRenderer.clamp(startX, 1135094847 * ActionHandler.maxX);
                        clipTop = ActionHandler.originY;
                        int clampedEndX = OverlayRenderer.clamp(endX, ActionHandler.maxX * 1135094847);
                        NetworkManager.drawFillRange(clampedStartX, clampedEndX, y, c);
                    }
    
                    return;
                } catch (RuntimeException re) {
                    throw ErrorWrapper.wrapException(re, "nj.q()");
                }
            }
    
            // The slope is kept in 12-bit fixed point, and offset is the y where the line meets x
            // = 0. Example: (0, 0) to (10, 5) gives slope 5 * 4096 / 10 = 2048, which is one half,
            // and offset 0.
            int slope = (dy << 12) / dx;
            int offset = y0 - (slope * x0 >> 12);
            clipLeft = ActionHandler.originY;
            int x0Clipped;
            int y0Clipped;
            // An endpoint left of the screen moves to x = 0, where y is the intercept. An endpoint
            // past the right bound moves onto that bound, with y taken from the line equation.
            if (x0 < 0) {
                clipTop = ActionHandler.originY;
                x0Clipped = 0;
                y0Clipped = offset;
                clipTop = ActionHandler.originY;
            } else if (x0 > 1135094847 * ActionHandler.maxX) {
                x0Clipped = 1135094847 * ActionHandler.maxX;
                y0Clipped = offset + (slope * (1135094847 * ActionHandler.maxX) >> 12);
            } else {
                x0Clipped = x0;
                y0Clipped = y0;
            }
    
            clipLeft = ActionHandler.originY;
            int x1Clipped;
            int y1Clipped;
            if (x1 < 0) {
                clipTop = ActionHandler.originY;
                x1Clipped = 0;
                y1Clipped = offset;
                clipBottom = ActionHandler.originY;
            } else if (x1 > 1135094847 * ActionHandler.maxX) {
                x1Clipped = 1135094847 * ActionHandler.maxX;
                y1Clipped = offset + (ActionHandler.maxX * 1135094847 * slope >> 12);
            } else {
                x1Clipped = x1;
                y1Clipped = y1;
            }
    
            clipLeft = ActionHandler.originX;
            // Vertical clip: y is pinned to 0 or the bottom bound, and x is recomputed by
            // inverting the line as ((y - offset) << 12) / slope. With the example line and a
            // bottom bound of 3, x becomes 3 * 4096 / 2048 = 6.
            if (y0Clipped < 0) {
                clipTop = ActionHandler.originX;
                y0Clipped = 0;
                clipBottom = ActionHandler.originX;
                x0Clipped = (0 - offset << 12) / slope;
            } else if (y0Clipped > ActionHandler.maxY * -1062447355) {
                y0Clipped = ActionHandler.maxY * -1062447355;
                x0Clipped = (ActionHandler.maxY * -1062447355 - offset << 12) / slope;
            }
    
            clipBottom = ActionHandler.originX;
            // The second endpoint is clipped the same way, independently of the first.
            if (y1Clipped < 0) {
                clipTop = ActionHandler.originX;
                y1Clipped = 0;
                clipBottom = ActionHandler.originX;
                x1Clipped = (0 - offset << 12) / slope;
            } else if (y1Clipped > ActionHandler.maxY * -1062447355) {
                y1Clipped = ActionHandler.maxY * -1062447355;
                x1Clipped = (ActionHandler.maxY * -1062447355 - offset << 12) / slope;
            }
    
            LoadingScreen.drawLine(x0Clipped, y0Clipped, x1Clipped, y1Clipped, color);
        } catch (RuntimeException re) {
            throw ErrorWrapper.wrapException(re, "xg.u()");
        }
    }
    
}

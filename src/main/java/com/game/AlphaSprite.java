package com.game;

/**
 * Software sprite of ARGB pixels, drawn into its PixelCanvas. The colour modes are those of
 * TriangleRasterizer.drawQuadRaw: 1 draws the pixels as they are, 0 multiplies them by color
 * (alpha included), 2 blends them towards color by color's alpha and 3 replaces their colour by
 * color and keeps their alpha. The blend modes are 0 (copy, skipping transparent pixels), 1
 * (alpha blend) and 2 (additive).
 */
public class AlphaSprite extends TriangleRasterizer {

    int[] pixels;

    AlphaSprite(PixelCanvas canvas, int[] argb, int width, int height) {
        super(canvas, width, height);
        this.pixels = argb;
    }

    /**
    * Copies width by height pixels read from source at offset with the given scan width. copy is
    * asked for when the caller keeps changing source; the pixels are always copied here.
    */
    AlphaSprite(PixelCanvas canvas, int[] source, int offset, int scanWidth, int width, int height, boolean copy) {
        super(canvas, width, height);
        this.pixels = new int[width * height];
        for (int row = 0; row < height; row++)
            System.arraycopy(source, offset + row * scanWidth, this.pixels, row * width, width);
    }

    /** The ARGB value of pixel index, with alpha 0 for a transparent pixel. */
    int argb(int index) {
        return pixels[index];
    }

    /**
     * Mode 0 scales each channel by (c + 1) / 256, so a colour channel of 255 keeps the source:
     * 200 * 256 >> 8 = 200, while 0 gives 200 * 1 >> 8 = 0.
     */
    private static int shade(int src, int mode, int color) {
        switch (mode) {
            case 0: {
                int a = (src >>> 24) * ((color >>> 24) + 1) >> 8;
                int r = (src >> 16 & 0xff) * ((color >> 16 & 0xff) + 1) >> 8;
                int g = (src >> 8 & 0xff) * ((color >> 8 & 0xff) + 1) >> 8;
                int b = (src & 0xff) * ((color & 0xff) + 1) >> 8;
                return a << 24 | r << 16 | g << 8 | b;
            }
            case 2: {
                // share runs 1 to 256 and rest is 257 - share. At colour alpha 0 a channel stays
                // (s * 256 + c) >> 8 = s. At 255 it becomes (s + c * 256) >> 8, which is c.
                int share = (color >>> 24) + 1;
                int rest = 257 - share;
                int r = (src >> 16 & 0xff) * rest + (color >> 16 & 0xff) * share >> 8;
                int g = (src >> 8 & 0xff) * rest + (color >> 8 & 0xff) * share >> 8;
                int b = (src & 0xff) * rest + (color & 0xff) * share >> 8;
                return src & 0xff000000 | r << 16 | g << 8 | b;
            }
            case 3:
                return src & 0xff000000 | color & 0xffffff;
            default:
                return src;
        }
    }

    /**
     * Writes RGB only; the destination keeps no alpha. Alpha 0 never writes. Blend 0 copies any
     * non-zero alpha as opaque, and blend 1 skips the arithmetic at alpha 255.
     */
    private static void plot(int[] dst, int index, int src, int blend) {
        int alpha = src >>> 24;
        if (alpha == 0)
            return;
        if (blend == 0 || alpha == 255 && blend == 1) {
            dst[index] = src & 0xffffff;
            return;
        }
        int d = dst[index];
        if (blend == 2) {
            // Additive adds the source scaled by its alpha and clamps each channel at 255.
            int r = Math.min(255, (d >> 16 & 0xff) + ((src >> 16 & 0xff) * alpha >> 8));
            int g = Math.min(255, (d >> 8 & 0xff) + ((src >> 8 & 0xff) * alpha >> 8));
            int b = Math.min(255, (d & 0xff) + ((src & 0xff) * alpha >> 8));
            dst[index] = r << 16 | g << 8 | b;
        } else {
            int rest = 256 - alpha;
            // Red and blue share one multiply. Each is under 256 and the weights total 256, so
            // neither product spills into the other's byte. The final >>> 8 divides by 256.
            int rb = ((src & 0xff00ff) * alpha + (d & 0xff00ff) * rest) & 0xff00ff00;
            int g = ((src & 0xff00) * alpha + (d & 0xff00) * rest) & 0xff0000;
            dst[index] = (rb | g) >>> 8;
        }
    }

    /**
     * Draws the content scaled to width by height at (x, y), within the canvas clip; rows is the
     * clip mask's row table (start and width per row, offset by maskX and maskY) or null.
     */
    private void blit(int x, int y, int width, int height, int mode, int color, int blend, int[] rowStarts,
                      int[] rowWidths, int maskX, int maskY) {
        // Drawing after the frame has ended throws instead of being skipped.
        if (target.frameEnded)
            throw new IllegalStateException();
        int[] dst = target.pixels;
        if (dst == null || width <= 0 || height <= 0)
            return;
        int[] clip = new int[4];
        target.getClip(clip);
        int pitch = target.width * 692106883;
        // Rows and columns are cut to the clip (left, top, right, bottom in clip[0] to clip[3])
        // before sampling, so only visible pixels are read.
        for (int row = Math.max(y, clip[1]); row < Math.min(y + height, clip[3]); row++) {
            int from = Math.max(x, clip[0]);
            int to = Math.min(x + width, clip[2]);
            // The mask narrows each row to its span. Rows outside the mask table draw nothing.
            if (rowStarts != null) {
                int maskRow = row - maskY;
                if (maskRow < 0 || maskRow >= rowStarts.length)
                    continue;
                from = Math.max(from, maskX + rowStarts[maskRow]);
                to = Math.min(to, maskX + rowStarts[maskRow] + rowWidths[maskRow]);
            }
            // Nearest-pixel scaling by proportion. With content 16 drawn into 32 rows, destination
            // rows 10 and 11 both take source row 5.
            int sy = (row - y) * contentHeight / height;
            for (int col = from; col < to; col++) {
                int sx = (col - x) * contentWidth / width;
                plot(dst, row * pitch + col, shade(argb(sx + sy * contentWidth), mode, color), blend);
            }
        }
    }

    @Override
    public final void drawTinted(int x, int y, int mode, int color, int blendMode) {
        blit(x + insetLeft, y + insetTop, contentWidth, contentHeight, mode, color, blendMode, null, null, 0, 0);
    }

    @Override
    final void drawRotatedImpl(int x, int y, int width, int height, int mode, int color, int blendMode) {
        // The insets scale with the sprite, so the content takes its share of the target size.
        int fullWidth = getWidth();
        int fullHeight = getHeight();
        // Guards the divisions below.
        if (fullWidth == 0 || fullHeight == 0)
            return;
        // Insets scale like the content. With insetLeft 2 of full width 20 drawn at width 40, the
        // content moves right by 4.
        int left = x + insetLeft * width / fullWidth;
        int top = y + insetTop * height / fullHeight;
        blit(left, top, contentWidth * width / fullWidth, contentHeight * height / fullHeight, mode, color, blendMode,
                null, null, 0, 0);
    }

    @Override
    public final void drawSprite(int x, int y, ClipMask mask, int maskX, int maskY) {
        SpriteLoader2 shape = (SpriteLoader2) mask;
        // Masked drawing uses mode 1 with alpha blend. The mask's primaryPixels and
        // secondaryPixels serve as row starts and row widths.
        blit(x + insetLeft, y + insetTop, contentWidth, contentHeight, 1, 0, 1, shape.primaryPixels,
                shape.secondaryPixels, maskX, maskY);
    }

    /** Copies the canvas region at (srcX, srcY) into this sprite at (dstX, dstY), made opaque. */
    @Override
    public final void drawMasked(int dstX, int dstY, int width, int height, int srcX, int srcY) {
        int[] src = target.pixels;
        int pitch = target.width * 692106883;
        // No clipping or bounds checks here: the region must lie inside both the canvas and the
        // sprite content.
        for (int row = 0; row < height; row++)
            for (int col = 0; col < width; col++)
                pixels[dstX + col + (dstY + row) * contentWidth] = 0xff000000 | src[srcX + col + (srcY + row) * pitch];
    }

    /**
     * Keeps the colours and takes the alpha from the canvas: opaque where the canvas pixel under
     * the sprite is non-zero, transparent elsewhere.
     */
    @Override
    public final void resetClip() {
        int[] src = target.pixels;
        int pitch = target.width * 692106883;
        for (int row = 0; row < contentHeight; row++)
            for (int col = 0; col < contentWidth; col++) {
                int i = col + row * contentWidth;
                // Reads the canvas at the same column and row, counted from the canvas origin.
                pixels[i] = pixels[i] & 0xffffff | (src[col + row * pitch] != 0 ? 0xff000000 : 0);
            }
    }

    /**
     * Draws the sprite centred in width by height at (x, y), turned by rotation (65536 a full
     * turn), with depth for the depth test; alphaTest skips pixels with alpha below 128.
     */
    @Override
    final void renderSpans(boolean drawColour, boolean useDepth, boolean useAlpha, int x, int y, float depth,
                           int width, int height, int rotation, int color, int alphaType, boolean alphaTest) {
        int[] dst = drawColour ? target.pixels : null;
        float[] depths = useDepth ? target.depthBuffer : null;
        if (width <= 0 || height <= 0)
            return;
        int[] clip = new int[4];
        target.getClip(clip);
        int pitch = target.width * 692106883;
        // Only the low 16 bits count, so 16384 is a quarter turn and 65536 wraps to 0.
        double angle = (rotation & 0xffff) * (Math.PI * 2 / 65536.0);
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        float cx = x + width / 2.0F;
        float cy = y + height / 2.0F;
        for (int row = Math.max(y, clip[1]); row < Math.min(y + height, clip[3]); row++) {
            for (int col = Math.max(x, clip[0]); col < Math.min(x + width, clip[2]); col++) {
                // Each pixel centre is taken back through the inverse rotation about the box
                // centre into content coordinates. Pixels landing outside the content are skipped,
                // so the corners of the box stay undrawn.
                float dx = col + 0.5F - cx;
                float dy = row + 0.5F - cy;
                int sx = (int) ((dx * cos + dy * sin) / width * contentWidth + contentWidth / 2.0F);
                int sy = (int) ((dy * cos - dx * sin) / height * contentHeight + contentHeight / 2.0F);
                if (sx < 0 || sy < 0 || sx >= contentWidth || sy >= contentHeight)
                    continue;
                // Mode 0 with an opaque colour tints the RGB and leaves the source alpha
                // unchanged.
                int src = shade(argb(sx + sy * contentWidth), 0, color | 0xff000000);
                if (alphaTest && src >>> 24 < 128 || src >>> 24 == 0)
                    continue;
                int index = row * pitch + col;
                // Passes only when depth is strictly less than the stored value. The depth buffer
                // is not written here.
                if (depths != null && !(depth < depths[index]))
                    continue;
                if (dst != null)
                    plot(dst, index, useAlpha ? src : src | 0xff000000, alphaType == 2 ? 2 : 1);
            }
        }
    }

    /** Fills the area set up by drawQuadRaw, mapping each pixel back into the content. */
    @Override
    final void drawSpanMode(int mode, int blendMode) {
        span(mode, blendMode, null, null, 0, 0);
    }

    @Override
    final void drawMasked(int[] rowStarts, int[] rowWidths, int x, int y) {
        // clipBottom holds the negated span height, so the mask row works out to row + y - height.
        span(1, 1, rowStarts, rowWidths, x, y + clipBottom);
    }

    private void span(int mode, int blendMode, int[] rowStarts, int[] rowWidths, int maskX, int maskY) {
        int[] dst = target.pixels;
        if (dst == null)
            return;
        // clipRight and clipBottom hold the span size negated.
        int width = -clipRight;
        int height = -clipBottom;
        for (int row = 0; row < height; row++) {
            int u = originU + stepV + row * gradXB;
            int v = originV + stepW + row * gradYB;
            int index = stripOffset + row * pitch;
            int from = 0;
            int to = width;
            if (rowStarts != null) {
                int maskRow = row + maskY;
                if (maskRow < 0 || maskRow >= rowStarts.length)
                    continue;
                from = Math.max(0, rowStarts[maskRow] - maskX);
                to = Math.min(width, rowStarts[maskRow] + rowWidths[maskRow] - maskX);
            }
            for (int col = from; col < to; col++) {
                // Texture coordinates are 12-bit fixed point: 4096 is one content pixel.
                int su = u + col * gradXA >> 12;
                int sv = v + col * gradYA >> 12;
                if (su < 0 || sv < 0 || su >= contentWidth || sv >= contentHeight)
                    continue;
                plot(dst, index + col, shade(argb(su + sv * contentWidth), mode, color), blendMode);
            }
        }
    }
}

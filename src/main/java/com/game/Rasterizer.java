package com.game;

/**
 * Triangle fill of the software toolkit, one per render thread. Coordinates are relative to the
 * canvas clip origin: rowOffsets[y] is the pixel index of the clip's left column on clip row y,
 * and viewSize and viewHeight are the clip's width and height. centreX, centreY, scaleX and
 * scaleY map clip space to the screen, and depthOffset and depthScale map it to the depth
 * buffer, where a smaller depth is nearer and passes the test.
 */
public final class Rasterizer {

    private final RenderContext context;
    float depthScale = 1.0F;
    float depthOffset;
    float centreX;
    float centreY;
    float scaleX;
    float scaleY;
    int viewSize;
    int viewHeight;
    int[] rowOffsets;
    /** Set when a corner may lie outside the clip, so each pixel is checked against it. */
    boolean clipped;
    /** Transparency of the next untextured triangles: 0 is opaque, 255 invisible. */
    int tintOverride;
    /** When set, textured triangles take their alpha from the top byte of the vertex colours. */
    boolean blendEnabled = true;
    /** When clear, textured triangles are drawn with their vertex colours only. */
    boolean texturingEnabled = true;

    Rasterizer(RenderContext context) {
        this.context = context;
    }

    final int getOriginX() {
        // The canvas stores clipMinX multiplied, and this factor reads it back.
        return context.canvas.clipMinX * -912871679;
    }

    final int getOriginY() {
        return context.canvas.clipMinY * -1278653805;
    }

    final void resize(int height) {
        // The array only grows: a smaller height keeps the larger array, and entries past height
        // hold stale offsets. rowOffsets must have at least viewHeight entries before fill runs.
        if (rowOffsets == null || rowOffsets.length < height)
            rowOffsets = new int[height];
    }

    /** One colour over the whole triangle. */
    final void drawTriangle(boolean drawColour, boolean useDepth, boolean additive, float y0, float y1, float y2,
                            float x0, float x1, float x2, float z0, float z1, float z2, int colour) {
        // No texture, so fill's textured flag is false and alpha comes from tintOverride.
        fill(drawColour, useDepth, additive, y0, y1, y2, x0, x1, x2, z0, z1, z2, 1.0F, 1.0F, 1.0F, colour, colour,
                colour, null, 0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0);
    }

    /** Colours interpolated between the corners. */
    final void drawTriangle(boolean drawColour, boolean useDepth, boolean additive, float y0, float y1, float y2,
                            float x0, float x1, float x2, float z0, float z1, float z2, int c0, int c1, int c2) {
        fill(drawColour, useDepth, additive, y0, y1, y2, x0, x1, x2, z0, z1, z2, 1.0F, 1.0F, 1.0F, c0, c1, c2, null,
                0, 0, 0, 0, 0, 0, 0, false, 0, 0, 0, 0);
    }

    /**
     * Colours interpolated between the corners, given as packed HSV colours (the terrain's, as
     * WorldHelper.packSampleParams packs them) and looked up in SpriteCache.counterArray.
     */
    final void drawTriangle(boolean drawColour, boolean useDepth, boolean additive, float y0, float y1, float y2,
                            float x0, float x1, float x2, float z0, float z1, float z2, float c0, float c1, float c2) {
        int[] palette = SpriteCache.counterArray;
        // Only the low 16 bits of each float index the palette. For example, 70000.0F reads entry
        // 4464.
        drawTriangle(drawColour, useDepth, additive, y0, y1, y2, x0, x1, x2, z0, z1, z2,
                palette[(int) c0 & 0xffff], palette[(int) c1 & 0xffff], palette[(int) c2 & 0xffff]);
    }

    /**
     * Textured with perspective: w are the corners' clip w, u and v the texture coordinates in
     * texture lengths, c the colours that tint the texels, and fog the share of fogColour (0 to
     * 255) at each corner.
     */
    final void drawTriangle(boolean drawColour, boolean useDepth, boolean additive, float y0, float y1, float y2,
                            float x0, float x1, float x2, float z0, float z1, float z2, float w0, float w1, float w2,
                            float u0, float u1, float u2, float v0, float v1, float v2, int c0, int c1, int c2,
                            int fogColour, float fog0, float fog1, float fog2, int textureId) {
        // With texturing off or a negative id, texels is null. The triangle then keeps its vertex
        // colours, but still gets per-vertex alpha and fog.
        int[] texels = texturingEnabled && textureId >= 0 ? context.canvas.getTexturePixels(textureId) : null;
        fill(drawColour, useDepth, additive, y0, y1, y2, x0, x1, x2, z0, z1, z2, w0, w1, w2, c0, c1, c2, texels,
                u0, u1, u2, v0, v1, v2, fogColour, true, fog0, fog1, fog2, 0);
    }

    /**
     * Each corner has its own texture and a scale for the shared texture coordinates; the three
     * texels are mixed by the corners' weights.
     */
    final void drawTriangle(float y0, float y1, float y2, float x0, float x1, float x2, float z0, float z1,
                            float z2, float w0, float w1, float w2, float u0, float u1, float u2, float v0, float v1,
                            float v2, int c0, int c1, int c2, int fogColour, float fog0, float fog1, float fog2,
                            int texture0, float scale0, int texture1, float scale1, int texture2, float scale2) {
        // When all three corners share a texture and a scale, the scale is folded into u and v and
        // the single-texture path runs.
        if (texture0 == texture1 && texture0 == texture2 && scale0 == scale1 && scale0 == scale2) {
            drawTriangle(true, true, false, y0, y1, y2, x0, x1, x2, z0, z1, z2, w0, w1, w2, u0 * scale0, u1 * scale0,
                    u2 * scale0, v0 * scale0, v1 * scale0, v2 * scale0, c0, c1, c2, fogColour, fog0, fog1, fog2, texture0);
            return;
        }
        int[][] texels = new int[3][];
        // With texturing off all three entries stay null. Each corner then counts as white, so
        // only the vertex colours remain.
        if (texturingEnabled) {
            texels[0] = texture0 >= 0 ? context.canvas.getTexturePixels(texture0) : null;
            texels[1] = texture1 >= 0 ? context.canvas.getTexturePixels(texture1) : null;
            texels[2] = texture2 >= 0 ? context.canvas.getTexturePixels(texture2) : null;
        }
        // fill reads the textures and scales from fields. Clearing mixedTextures afterwards keeps
        // later calls from seeing this triangle's set.
        mixedTextures = texels;
        mixedScales[0] = scale0;
        mixedScales[1] = scale1;
        mixedScales[2] = scale2;
        fill(true, true, false, y0, y1, y2, x0, x1, x2, z0, z1, z2, w0, w1, w2, c0, c1, c2, null, u0, u1, u2, v0, v1,
                v2, fogColour, true, fog0, fog1, fog2, 1);
        mixedTextures = null;
    }

    private int[][] mixedTextures;
    private final float[] mixedScales = new float[3];

    private static int sample(int[] texels, float u, float v) {
        // The side length comes from the pixel count: 16384 is 128 by 128, 4096 is 64 by 64,
        // anything else its square root. The mask below wraps correctly only for power-of-two
        // sides.
        int size = texels.length == 16384 ? 128 : texels.length == 4096 ? 64 : (int) Math.sqrt(texels.length);
        // floor rather than a cast, so negative coordinates wrap. For example, u = -0.25 at size
        // 64 gives -16 & 63 = 48.
        int tu = (int) Math.floor(u * size) & size - 1;
        int tv = (int) Math.floor(v * size) & size - 1;
        return texels[tu + tv * size];
    }

    private static int mix(int a, int b, int share) {
        // share is out of 256: 0 gives a and 256 gives b. For example, channels 0 and 200 with
        // share 128 give 100.
        int rest = 256 - share;
        return ((a >> 16 & 0xff) * rest + (b >> 16 & 0xff) * share >> 8) << 16
                | ((a >> 8 & 0xff) * rest + (b >> 8 & 0xff) * share >> 8) << 8
                | (a & 0xff) * rest + (b & 0xff) * share >> 8;
    }

    /**
     * Walks the triangle's bounding box inside the clip and shades each pixel whose centre lies in
     * the triangle, with weights from the edge functions.
     */
    private void fill(boolean drawColour, boolean useDepth, boolean additive, float y0, float y1, float y2, float x0,
                      float x1, float x2, float z0, float z1, float z2, float w0, float w1, float w2, int c0, int c1,
                      int c2, int[] texels, float u0, float u1, float u2, float v0, float v1, float v2,
                      int fogColour, boolean textured, float fog0, float fog1, float fog2, int mode) {
        int[] pixels = context.canvas.pixels;
        float[] depthBuffer = context.canvas.depthBuffer;
        // With neither pixels nor a depth test there is nothing to draw. If the canvas has no
        // depth buffer, the depth test is then dropped.
        if (pixels == null && !useDepth)
            return;
        useDepth &= depthBuffer != null;
        // depthWrite lets a caller test against depth without writing it.
        boolean writeDepth = useDepth && context.depthWrite;
        drawColour &= pixels != null;
        // Twice the signed area. Zero means a degenerate triangle and NaN a NaN corner. Both
        // windings fill, because the weights are divided by this signed value.
        float area = (x1 - x0) * (y2 - y0) - (x2 - x0) * (y1 - y0);
        if (area == 0.0F || Float.isNaN(area))
            return;
        // After the max with 0, the cast truncates like a floor. The maxima use ceil, so a partly
        // covered last column is still tested.
        int minX = (int) Math.max(0.0F, Math.min(x0, Math.min(x1, x2)));
        int maxX = (int) Math.min(viewSize - 1, Math.ceil(Math.max(x0, Math.max(x1, x2))));
        int minY = (int) Math.max(0.0F, Math.min(y0, Math.min(y1, y2)));
        int maxY = (int) Math.min(viewHeight - 1, Math.ceil(Math.max(y0, Math.max(y1, y2))));
        if (minX > maxX || minY > maxY)
            return;
        float inv = 1.0F / area;
        float q0 = 1.0F / w0, q1 = 1.0F / w1, q2 = 1.0F / w2;
        // Textured triangles with blending take alpha from the top byte of each vertex colour.
        // Everything else uses 255 - tintOverride; a tint of 64, for example, gives 191.
        int a0 = textured && blendEnabled ? c0 >>> 24 : 255 - tintOverride;
        int a1 = textured && blendEnabled ? c1 >>> 24 : 255 - tintOverride;
        int a2 = textured && blendEnabled ? c2 >>> 24 : 255 - tintOverride;
        // When all corners match, the colour is flat and the per-pixel channel mix is skipped.
        boolean gouraud = c0 != c1 || c0 != c2;
        for (int y = minY; y <= maxY; y++) {
            float py = y + 0.5F;
            // Offsets are relative to the clip origin, so index addresses the canvas pixel and
            // depth arrays directly.
            int row = rowOffsets[y];
            for (int x = minX; x <= maxX; x++) {
                float px = x + 0.5F;
                // b0 and b1 are the shares of corners 0 and 1, and b2 is the rest. Zero counts as
                // inside, so pixels on an edge shared by two triangles are drawn by both.
                float b0 = ((x1 - px) * (y2 - py) - (x2 - px) * (y1 - py)) * inv;
                float b1 = ((x2 - px) * (y0 - py) - (x0 - px) * (y2 - py)) * inv;
                float b2 = 1.0F - b0 - b1;
                if (b0 < 0.0F || b1 < 0.0F || b2 < 0.0F)
                    continue;
                int index = row + x;
                float depth = b0 * z0 + b1 * z1 + b2 * z2;
                // The test is strict: an equal depth fails, so a second draw at the same depth is
                // rejected. A NaN depth also fails.
                if (useDepth && !(depth < depthBuffer[index]))
                    continue;
                int colour;
                int alpha;
                if (gouraud) {
                    int r = (int) (b0 * (c0 >> 16 & 0xff) + b1 * (c1 >> 16 & 0xff) + b2 * (c2 >> 16 & 0xff));
                    int g = (int) (b0 * (c0 >> 8 & 0xff) + b1 * (c1 >> 8 & 0xff) + b2 * (c2 >> 8 & 0xff));
                    int b = (int) (b0 * (c0 & 0xff) + b1 * (c1 & 0xff) + b2 * (c2 & 0xff));
                    colour = r << 16 | g << 8 | b;
                    alpha = (int) (b0 * a0 + b1 * a1 + b2 * a2);
                } else {
                    colour = c0 & 0xffffff;
                    alpha = a0;
                }
                if (textured && (texels != null || mode == 1 && mixedTextures != null)) {
                    // u/w and 1/w are interpolated, then divided, to keep textures correct under
                    // perspective. Untextured calls pass w = 1.
                    float q = b0 * q0 + b1 * q1 + b2 * q2;
                    float u = (b0 * u0 * q0 + b1 * u1 * q1 + b2 * u2 * q2) / q;
                    float v = (b0 * v0 * q0 + b1 * v1 * q1 + b2 * v2 * q2) / q;
                    int texel;
                    if (mode == 1) {
                        int r = 0, g = 0, b = 0;
                        float[] weights = {b0, b1, b2};
                        for (int i = 0; i < 3; i++) {
                            int t = mixedTextures[i] == null ? 0xffffff
                                    : sample(mixedTextures[i], u * mixedScales[i], v * mixedScales[i]);
                            r += (int) (weights[i] * (t >> 16 & 0xff));
                            g += (int) (weights[i] * (t >> 8 & 0xff));
                            b += (int) (weights[i] * (t & 0xff));
                        }
                        texel = r << 16 | g << 8 | b;
                    } else {
                        texel = sample(texels, u, v);
                    }
                    // Each channel is texel * (tint + 1) >> 8. For a texel of 200, a tint of 255
                    // keeps 200 and a tint of 0 gives 0.
                    colour = ((texel >> 16 & 0xff) * ((colour >> 16 & 0xff) + 1) >> 8) << 16
                            | ((texel >> 8 & 0xff) * ((colour >> 8 & 0xff) + 1) >> 8) << 8
                            | (texel & 0xff) * ((colour & 0xff) + 1) >> 8;
                }
                if (textured) {
                    int fog = (int) (b0 * fog0 + b1 * fog1 + b2 * fog2);
                    // Fog is clamped to 255 and then raised by 1, so full fog gives share 256,
                    // which is the fog colour alone.
                    if (fog > 0)
                        colour = mix(colour, fogColour, Math.min(fog, 255) + 1);
                }
                if (drawColour) {
                    int dst = pixels[index];
                    // The source is scaled by alpha, added to the destination and clamped at 255
                    // per channel. The top byte is left 0.
                    if (additive) {
                        int r = Math.min(255, (dst >> 16 & 0xff) + ((colour >> 16 & 0xff) * alpha >> 8));
                        int g = Math.min(255, (dst >> 8 & 0xff) + ((colour >> 8 & 0xff) * alpha >> 8));
                        int b = Math.min(255, (dst & 0xff) + ((colour & 0xff) * alpha >> 8));
                        pixels[index] = r << 16 | g << 8 | b;
                    } else if (alpha >= 255) {
                        pixels[index] = colour;
                    } else if (alpha > 0) {
                        pixels[index] = mix(dst, colour, alpha);
                    }
                }
                // Depth is written even when no colour is drawn or alpha is 0, so invisible pixels
                // still hide later ones behind them.
                if (writeDepth)
                    depthBuffer[index] = depth;
            }
        }
    }
}

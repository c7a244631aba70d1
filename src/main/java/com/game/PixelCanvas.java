/*
 * Renders on the CPU into an ARGB int array with an optional float depth buffer, limited by a
 * half-open clip rectangle. setup hands over the buffers, and every clip or viewport change goes
 * through updateViewport, which copies scales, centre and a row-offset table into each
 * RenderContext's Rasterizer. Camera and projection changes go through updateMatrices, which
 * builds the combined matrix that projectPoint, computeOutcode and the particle pass read. 2D
 * primitives write pixels directly in three modes (0 opaque, 1 alpha blend, 2 per-channel
 * saturating add), while thick lines and the test triangle go through the calling thread's
 * Rasterizer. Texture pixels are cached in tileCache and turned into sprites in spriteCache;
 * setTime scrolls them and prunes both caches.
 */
package com.game;

import com.rs.Model;

import com.game.LruCache;
import java.awt.Canvas;

/*
 * Most int fields are stored multiplied by a fixed constant; every read multiplies
 * by the matching inverse constant.
 */
final public class PixelCanvas extends AbstractRenderer {

    /**
     * Stored scaled; setTime reads it back to find how much time has passed since its previous
     * call and then stores the new time, and the constructor seeds it from
     * NpcPatcher.nextMonotonicTime.
     */
    private int lastTickTime;
    /**
     * One float per pixel in the same row-major layout as pixels, or null when no depth is kept;
     * clearDepth resets entries to 2.1474836E9, and fillCircleDepth draws a pixel only where its
     * depth is smaller than the stored one.
     */
    float[] depthBuffer;
    /**
     * One RenderContext per drawing thread, each with its own Rasterizer; getThreadContext finds
     * the caller's entry by owner, and the depth, viewport and matrix setters push shared values
     * into every entry.
     */
    private RenderContext[] renderThreads;
    /**
     * Sprites built from texture pixels, keyed by texture id, with 16 entries; the particle pass
     * and drawBillboard fill it, and setTime prunes it.
     */
    private LruCache spriteCache;
    /**
     * Becomes true once destroyContext has run, whatever initialized held.
     */
    boolean frameEnded = false;
    /**
     * Channel intensity from setLighting, a 0..1 float mapped to 0..65535 before being stored
     * scaled; ambientGreen follows the same rule.
     */
    int ambientRed;
    int ambientGreen;
    /**
     * The light direction from setLighting, normalised so the vector has length 65535 before each
     * component is stored scaled.
     */
    int lightX;
    int lightY;
    int lightZ;
    /**
     * The viewport rectangle from setViewport or resetViewport, stored scaled; updateViewport
     * derives halfWidth, halfHeight, centerX and centerY from it.
     */
    private int viewportOffsetX;
    private int viewportOffsetY;
    private int viewportWidth;
    private int viewportHeight;
    /**
     * The colour target: ARGB ints, row-major with a stride of the decoded width; every 2D draw
     * method returns without drawing while it is null.
     */
    int pixels[];
    /**
     * True once the constructor finishes; destroyContext resets pending client state only while it
     * is true, then clears it.
     */
    private boolean initialized = false;
    /**
     * One-entry cache in front of spriteCache: when the requested texture id matches lastSpriteId
     * (stored scaled), currentSprite is reused without a lookup.
     */
    private RectBase currentSprite;
    private int lastSpriteId;
    /**
     * Side length in pixels, stored scaled, for textures whose definition is not isSmall; small
     * textures use 64.
     */
    int defaultSpriteSize;
    /** The ambient light level (setAmbientIntensity), 65535 for full light; the ground reads it. */
    int fogDistance;
    /**
     * The combined camera and projection matrix built by updateMatrices; its values are read
     * column-major, with values[3], [7], [11] and [15] giving clip w and values[12..14] the
     * translation.
     */
    Matrix modelViewMatrix;
    /**
     * The projection matrix given to setProjection.
     */
    Matrix viewMatrix;
    /**
     * The camera matrix converted by updateMatrices; projectPoint and projectPointNoClip read its
     * third row to return view-space depth.
     */
    Matrix tempMatrix;
    /**
     * The camera matrix passed to setCameraMatrix, held by reference.
     */
    private Matrix44 projectionMatrix;
    /**
     * Per-texture pixel arrays (CachedTexture) with 256 entries, keyed by the texture id with the
     * top bit of a long set; getTexturePixels fills it under its own lock, and setTime animates
     * and prunes it.
     */
    private LruCache tileCache;
    /**
     * The clip rectangle, half-open [min, max) on both axes with each bound stored scaled; every
     * draw method compares against the decoded bounds, and updateViewport copies them into each
     * rasterizer.
     */
    int clipMinX;
    private int height;
    /**
     * Set by setDepthRange; together with depthScale it maps clip-space z/w to stored depth as
     * depthScale*z/w + depthOffset.
     */
    float depthOffset;
    /**
     * Screen x of the viewport centre, set by updateViewport as half the viewport width plus the
     * viewport's x offset; centerY follows the same rule vertically.
     */
    float centerX;
    float depthScale;
    int clipMinY;
    /**
     * Six frustum planes of four floats each, filled by updateMatrices in left, right, top,
     * bottom, near, far order.
     */
    float[][] matrixStack;
    int clipMaxX;
    int width;
    float centerY;
    int clipMaxY;
    /**
     * Half the viewport height in pixels; projections multiply normalised coordinates by this and
     * halfWidth and then add the centre.
     */
    float halfHeight;
    float halfWidth;
    /**
     * Number of entries in renderThreads, stored scaled; loops over rasterizers read it decoded.
     */
    int threadCount;

    /**
     * Builds the caches, the matrices and a single render context owned by the calling thread. Any
     * failure prints the trace, calls cleanup and rethrows as a RuntimeException with an empty
     * message, so a half-built renderer is not returned.
     */
    private PixelCanvas(TextureSource model) {
        super(model);
        clipMaxY = clipMaxX = clipMinY = clipMinX = 0;
        ambientRed = 324258125;
        ambientGreen = 740517758;
        fogDistance = -1151176370;
        matrixStack = new float[6][4];
        depthScale = 1.0F;
        depthOffset = 0.0F;
        defaultSpriteSize = -169217664;
        spriteCache = new LruCache(16);
        lastSpriteId = -2116530773;
        try {
            tileCache = new LruCache(256);
            projectionMatrix = new Matrix44();
            tempMatrix = new Matrix();
            viewMatrix = new Matrix();
            modelViewMatrix = new Matrix();
            // createThreads must run before bindMainThread, which writes the owner of
            // renderThreads[0]; in the other order the array would still be null.
            createThreads(1);
            bindMainThread();
            ReportTask.applyFlags(true, true);
            initialized = true;
            // Seeds the time base, so the first setTime call measures time from construction.
            lastTickTime = (int) NpcPatcher.nextMonotonicTime() * -1260974911;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            cleanup();
            throw new RuntimeException("");
        }
    }

    /**
     * The private constructor sets up state first; then the canvas is registered at the given size
     * and made current. A failure here also runs cleanup before rethrowing.
     */
    public PixelCanvas(Canvas canvas, TextureSource model, int width, int height) {
        this(model);
        try {
            addCanvas(canvas, width, height);
            setCanvas(canvas);
        } catch (Throwable t) {
            t.printStackTrace();
            cleanup();
            throw new RuntimeException("");
        }
    }

    /**
     * The first argument is not read. Colours are mapped from 0..1 to 0..65535, and the light
     * vector is divided by its own length so it reaches 65535. Example: (3, 0, 4) has length 5 and
     * gives 39321, 0 and 52428 before scaling. An all-zero vector divides 0 by 0, and each NaN
     * casts to 0.
     */
    @Override
    public final void setLighting(int i, float r, float g, float lx, float ly, float lz) {
        ambientRed = (int) (r * 65535.0F) * 295067571;
        ambientGreen = -2064023785 * (int) (g * 65535.0F);
        float length = (float) Math.sqrt(ly * ly + lx * lx + lz * lz);
        lightX = (int) (lx * 65535.0F / length) * -666627277;
        lightY = (int) (65535.0F * ly / length) * 1031065997;
        lightZ = 1231602687 * (int) (lz * 65535.0F / length);
    }

    /**
     * Presenting the frame is delegated entirely to the display target.
     */
    @Override
    protected final void swapBuffers() throws GameException {
        displayTarget.blit();
    }

    /**
     * Only the first call after construction resets pending client state; frameEnded is set on
     * every call.
     */
    @Override
    protected final void destroyContext() {
        if (initialized) {
            ClientContext.resetPending(true, false);
            initialized = false;
        }
        frameEnded = true;
    }

    /**
     * Returns a texture's pixel array, building and caching it on first use, or null while the
     * TextureSource has not loaded that id. The check and the insertion happen under the tileCache
     * lock, so concurrent callers cannot both insert an entry for one id.
     */
    final int [] getTexturePixels(final int definitionId) {
        CachedTexture cachedTexture;
        synchronized (tileCache) {
            cachedTexture = (CachedTexture) tileCache.get(definitionId | 0x8000000000000000L);
            if (cachedTexture == null) {
                if (!model.isLoaded(definitionId))
                    return null;
                final TextureDef definition = model.getTexture(definitionId);
                // Example: an isSmall texture is fetched as 64 by 64 points; any other uses the
                // decoded defaultSpriteSize on both sides.
                final int spriteSize = definition.isSmall ? 64 : 1107560907 * defaultSpriteSize;
                // The last constructor argument is true unless the definition's decoded blendMode
                // equals 1.
                cachedTexture = new CachedTexture(definitionId, spriteSize, model.getPoints(definitionId, spriteSize, spriteSize),
                        1 != -2138060883 * definition.blendMode);
                tileCache.put(cachedTexture, definitionId | 0x8000000000000000L);
            }
        }
        // Set outside the lock, on hits as well as misses, so setTime animates only textures
        // requested since its last run.
        cachedTexture.dirty = true;
        return cachedTexture.pixels;
    }

    /**
     * Reports no hardware features: this and the following capability queries return false, and
     * isLost returns true.
     */
    @Override
    public final boolean activate() {
        return false;
    }

    @Override
    public final boolean hasAudio() {
        return false;
    }

    @Override
    public final boolean supportsSkyModels() {
        return false;
    }

    @Override
    public final boolean supportsTextures() {
        return false;
    }

    @Override
    public final boolean supportsCanvas() {
        return false;
    }

    @Override
    public final boolean supportsSpecialRender() {
        return false;
    }

    /**
     * Reported as lost on every call.
     */
    @Override
    public final boolean isLost() {
        return true;
    }

    /**
     * Building the display target is delegated to SeedGenerator with this renderer, the canvas and
     * its size.
     */
    @Override
    protected final DisplayTarget createDisplayTarget(Canvas canvas, int width, int height) {
        return SeedGenerator.createRenderer(this, canvas, width, height);
    }

    /**
     * Writes the decoded width and height into the first two slots; the array must hold at least
     * two entries.
     */
    @Override
    public final void getSize(int size[]) {
        size[0] = 692106883 * width;
        size[1] = height * 918677455;
    }

    /**
     * Resets depth to 2.1474836E9, so any drawn depth compares as nearer; without a depth buffer
     * nothing happens. When the clip covers the whole surface the array is filled in one pass;
     * otherwise only the clip rectangle is filled row by row, leaving depth outside it untouched.
     */
    final void clearDepth() {
        if (depthBuffer == null)
            return;
        // Full-surface test: all four decoded clip bounds must equal the surface edges.
        if (0 == -912871679 * clipMinX && clipMaxX * -1416794725 == width * 692106883 && -1278653805 * clipMinY == 0
                && 63686679 * clipMaxY == 918677455 * height) {
            final int length = depthBuffer.length;
            int end = length;
            // Largest multiple of 8 not above the length, for the unrolled loop; example: 1003
            // entries give 1000, and the tail loop writes the last 3.
            int unrolledEnd = length - (length & 7);
            int index = 0;
            while (index < unrolledEnd) {
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
                depthBuffer[index++] = 2.1474836E09F;
            }
            while (index < end)
                depthBuffer[index++] = 2.1474836E09F;
        } else {
            // Example: clip x 10..20 on a 100-wide surface gives rowLength 10, skip 90, one block
            // of 8 and a remainder of 2.
            int rowLength = clipMaxX * -1416794725 - clipMinX * -912871679;
            int rows = clipMaxY * 63686679 - -1278653805 * clipMinY;
            int skip = 692106883 * width - rowLength;
            int pos = -1278653805 * clipMinY * (692106883 * width) + clipMinX * -912871679;
            int blocks = rowLength >> 3;
            int rem = rowLength & 7;
            // i sits one before the next slot because every write pre-increments it.
            int i = pos - 1;
            for (int r = -rows; r < 0; r++) {
                if (blocks > 0) {
                    int n = blocks;
                    do {
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                        depthBuffer[++i] = 2.1474836E09F;
                    } while (--n > 0);
                }
                if (rem > 0) {
                    int n = rem;
                    do {
                        depthBuffer[++i] = 2.1474836E09F;
                    } while (--n > 0);
                }
                // After a row, i is at the row's last written slot; adding skip moves it to one
                // before the first clip slot of the next row.
                i += skip;
            }
        }
    }

    /**
     * Affects only the calling thread's context; a thread without one gets null from
     * getThreadContext, and this then throws NullPointerException.
     */
    @Override
    public final void setDepthBufferEnabled(boolean flag) {
        getThreadContext(Thread.currentThread()).depthWrite = flag;
    }

    /**
     * The viewport covers the whole surface again, and updateViewport recomputes centres and half
     * sizes from it.
     */
    @Override
    public final void resetViewport() {
        viewportOffsetX = 0;
        viewportOffsetY = 0;
        viewportWidth = 845086741 * width;
        viewportHeight = -1768491203 * height;
        updateViewport();
    }

    @Override
    public final void flushPending() {
    }

    /**
     * Example: near 0 and far 1 give scale 1 and offset 0, so stored depth equals z/w; near 0.25
     * and far 0.75 give scale 0.5 and offset 0. Every rasterizer receives the new pair, so later
     * triangles use it.
     */
    @Override
    public final void setDepthRange(float near, float far) {
        depthScale = far - near;
        depthOffset = far + near - 1.0F;
        for (int i = 0; i < threadCount * -922307687; i++) {
            Rasterizer state;
            state = renderThreads[i].rasterizer;
            state.depthScale = depthScale;
            state.depthOffset = depthOffset;
        }
    }

    /**
     * The clip is reset to the whole surface before updateViewport rebuilds each rasterizer's row
     * table for it.
     */
    @Override
    public final void resetClip() {
        clipMinX = 0;
        clipMinY = 0;
        clipMaxX = 2046188857 * width;
        clipMaxY = -482117367 * height;
        updateViewport();
    }

    /**
     * No pixels change: the arguments become the new clip rectangle, clamped only to the surface
     * and not intersected with the old clip as in narrowClip. Example: clear(-5, 10, 9999, 50) on
     * a 640 by 480 surface sets the clip to x 0..640 and y 10..50.
     */
    @Override
    public final void clear(int x, int y, int maxX, int maxY) {
        if (x < 0)
            x = 0;
        if (y < 0)
            y = 0;
        if (maxX > 692106883 * width)
            maxX = 692106883 * width;
        if (maxY > height * 918677455)
            maxY = 918677455 * height;
        clipMinX = x * -1291169535;
        clipMaxX = maxX * -1912131437;
        clipMinY = y * 104031131;
        clipMaxY = maxY * 1656090535;
        updateViewport();
    }

    /**
     * True when the texture's definition is marked isSmall; callers use it to pick a 64-pixel
     * side.
     */
    final boolean isSmallTexture(int spriteId) {
        TextureDef definition = model.getTexture(spriteId);
        if (definition.isSmall)
            return true;
        return false;
    }

    /**
     * Draws a horizontal run of length pixels from (x, y). A row outside the clip is skipped, and
     * the run is trimmed at both clip edges, so a run trimmed to zero or less draws nothing.
     * alphaType 0 writes the colour, 1 blends by its alpha, 2 adds channels with saturation; any
     * other value throws IllegalArgumentException.
     */
    @Override
    public final void drawLine(int x, int y, int length, int rgb, int alphaType) {
        if (pixels == null || y < -1278653805 * clipMinY || y >= 63686679 * clipMaxY)
            return;
        // Example: x = -5 and length 20 with the clip starting at 0 become x = 0 and length 15.
        if (x < -912871679 * clipMinX) {
            length -= -912871679 * clipMinX - x;
            x = clipMinX * -912871679;
        }
        if (x + length > -1416794725 * clipMaxX)
            length = -1416794725 * clipMaxX - x;
        int offset = x + 692106883 * width * y;
        int alpha = rgb >>> 24;
        // Mode 1 with alpha 255 is drawn as opaque, skipping the blend.
        if (alphaType == 0 || alphaType == 1 && alpha == 255) {
            for (int k = 0; k < length; k++)
                pixels[offset + k] = rgb;

        } else if (alphaType == 1) {
            // Premultiplies red, green and blue by alpha/256 and keeps the alpha byte; example:
            // 0x80C86432 with alpha 128 gives red 100, green 50, blue 25.
            rgb = (alpha << 24) + (((rgb & 0xff00) * alpha >> 8 & 0xff00) + (alpha * (rgb & 0xff00ff) >> 8 & 0xff00ff));
            int inv = 256 - alpha;
            for (int k = 0; k < length; k++) {
                int dst = pixels[k + offset];
                // Destination channels are scaled by 256 - alpha, leaving a zero alpha byte before
                // the premultiplied colour is added.
                dst = (inv * (dst & 0xff00) >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                pixels[k + offset] = rgb + dst;
            }

        } else if (alphaType == 2) {
            for (int k = 0; k < length; k++) {
                int dst = pixels[offset + k];
                int sum = rgb + dst;
                int low = (dst & 0xff00ff) + (rgb & 0xff00ff);
                // Per-channel saturating add: low holds the red and blue sums, whose carries land
                // on bits 24 and 8, and green's carry is bit 16 of sum - low. Example: blue 0xF0
                // plus 0x20 gives 0x110, with the carry on bit 8.
                dst = (low & 0x1000100) + (sum - low & 0x10000);
                // Subtracting the carries removes them from the sum, and carry - (carry >>> 8)
                // turns each carry into 0xFF in the channel below, so the example's blue ends at
                // 0xFF.
                pixels[offset + k] = sum - dst | dst - (dst >>> 8);
            }

        } else
            throw new IllegalArgumentException();
    }

    /**
     * Top and bottom edges are full-width horizontal runs; the sides are vertical runs from
     * drawTransparentLine that start one row lower and stop one row higher, so in modes 1 and 2 no
     * corner is blended twice. With height 1 both edges land on the same row and the sides have
     * negative length.
     */
    @Override
    public final void drawRect(int x, int y, int length, int height, int rgb, int alphaType) {
        drawLine(x, y, length, rgb, alphaType);
        drawLine(x, height + y - 1, length, rgb, alphaType);
        drawTransparentLine(x, y + 1, height - 2, rgb, alphaType);
        drawTransparentLine(x + length - 1, y + 1, height - 2, rgb, alphaType);
    }

    /**
     * Fills a rectangle trimmed to the clip; nothing is drawn once it is empty. The modes match
     * drawLine, except that mode 1 also scales the colour's alpha byte by alpha and the
     * destination's by 256 - alpha instead of keeping the source alpha.
     */
    @Override
    public final void fillRect(int x, int y, int width, int height, int rgba, int alphaType) {
        if (pixels == null)
            return;
        if (x < clipMinX * -912871679) {
            width -= -912871679 * clipMinX - x;
            x = clipMinX * -912871679;
        }
        if (y < -1278653805 * clipMinY) {
            height -= -1278653805 * clipMinY - y;
            y = -1278653805 * clipMinY;
        }
        if (x + width > clipMaxX * -1416794725)
            width = -1416794725 * clipMaxX - x;
        if (height + y > 63686679 * clipMaxY)
            height = 63686679 * clipMaxY - y;
        if (width <= 0 || height <= 0 || x > clipMaxX * -1416794725 || y > clipMaxY * 63686679)
            return;
        // Distance from the end of one filled row to the start of the next.
        int skip = this.width * 692106883 - width;
        int pos = y * (this.width * 692106883) + x;
        int alpha = rgba >>> 24;
        if (alphaType == 0 || alphaType == 1 && 255 == alpha) {
            int blocks = width >> 3;
            int rem = width & 7;
            // width and x are reused as the write index and block counter; the index starts one
            // before the first pixel because writes pre-increment.
            width = pos - 1;
            for (int row = -height; row < 0; row++) {
                if (blocks > 0) {
                    x = blocks;
                    do {
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                        pixels[++width] = rgba;
                    } while (--x > 0);
                }
                if (rem > 0) {
                    x = rem;
                    do
                        pixels[++width] = rgba;

                    while (--x > 0);
                }
                width += skip;
            }

        } else if (1 == alphaType) {
            // Alpha and green are moved down by 8 bits so that both multiply by alpha in one step
            // and land back in place under the 0xff00ff00 mask; red and blue do the same under
            // 0xff00ff.
            rgba = (alpha * (rgba & 0xff00ff) >> 8 & 0xff00ff) + (alpha * ((rgba & 0xff00ff00) >>> 8) & 0xff00ff00);
            int inverseAlpha = 256 - alpha;
            for (int i = 0; i < height; i++) {
                for (int j = -width; j < 0; j++) {
                    int currentPixel;
                    currentPixel = pixels[pos];
                    currentPixel = ((currentPixel & 0xff00ff) * inverseAlpha >> 8 & 0xff00ff)
                            + (inverseAlpha * ((currentPixel & 0xff00ff00) >>> 8) & 0xff00ff00);
                    pixels[pos++] = currentPixel + rgba;
                }
                pos += skip;
            }
        } else if (2 == alphaType) {
            for (int i = 0; i < height; i++) {
                for (int j = -width; j < 0; j++) {
                    final int startPixel = pixels[pos];
                    final int addition = rgba + startPixel;
                    final int addition2 = (rgba & 0xff00ff) + (startPixel & 0xff00ff);
                    final int testPixel = (addition - addition2 & 0x10000) + (addition2 & 0x1000100);
                    // Same saturating add as in drawLine.
                    pixels[pos++] = addition - testPixel | testPixel - (testPixel >>> 8);
                }
                pos += skip;
            }

        } else
            throw new IllegalArgumentException();
    }

    /**
     * Stretches a byte mask of maskW columns and mask.length / maskW rows over a w by h box,
     * drawing colorOn where the sampled byte is nonzero and colorOff elsewhere. Sampling uses
     * 16.16 fixed-point steps. Example: maskW 8 drawn 16 wide gives stepX 0x8000, half a mask
     * column per screen pixel.
     */
    @Override
    public final void drawMask(int x, int y, int w, int h, int colorOff, int colorOn, byte[] mask, int maskW, int mode) {
        if (pixels == null || w <= 0 || h <= 0)
            return;
        int srcX = 0;
        int srcY = 0;
        // The steps come from the unclipped size, so the trimming below does not change the scale.
        int stepX = (maskW << 16) / w;
        int stepY = (mask.length / maskW << 16) / h;
        int dst = x + y * (692106883 * width);
        int dstSkip = 692106883 * width - w;
        // Bottom edge: only the height shrinks.
        if (h + y > clipMaxY * 63686679) {
            h -= y + h - 63686679 * clipMaxY;
        }
        // Top edge: skipped rows move the destination down and the mask sample forward by the same
        // number of steps.
        if (y < clipMinY * -1278653805) {
            int cut = -1278653805 * clipMinY - y;
            h -= cut;
            dst += cut * (width * 692106883);
            srcY = 0 + cut * stepY;
        }
        // Right edge: columns are dropped and dstSkip grows, so each row still ends at the next
        // row's start.
        if (x + w > -1416794725 * clipMaxX) {
            int cut = x + w - clipMaxX * -1416794725;
            w -= cut;
            dstSkip += cut;
        }
        // Left edge: the destination and the mask sample start later by the same count, and
        // dstSkip grows again to keep the row stride.
        if (x < clipMinX * -912871679) {
            int cut = -912871679 * clipMinX - x;
            w -= cut;
            dst += cut;
            srcX = 0 + stepX * cut;
            dstSkip += cut;
        }
        int alphaOff = colorOff >>> 24;
        int alphaOn = colorOn >>> 24;
        // Mode 1 counts as opaque only when both colours have alpha 255; otherwise each pixel
        // blends with the alpha of whichever colour it picked.
        if (mode == 0 || 1 == mode && alphaOff == 255 && alphaOn == 255) {
            int savedSrcX = srcX;
            for (int row = -h; row < 0; row++) {
                int rowOff = (srcY >> 16) * maskW;
                for (int col = -w; col < 0; col++) {
                    int color = colorOff;
                    if (mask[(srcX >> 16) + rowOff] != 0)
                        color = colorOn;
                    pixels[dst++] = color;
                    srcX += stepX;
                }
                srcY += stepY;
                // The column sample restarts at the left edge for each row.
                srcX = savedSrcX;
                dst += dstSkip;
            }
        } else if (1 == mode) {
            int savedSrcX = srcX;
            for (int row = -h; row < 0; row++) {
                int rowOff = (srcY >> 16) * maskW;
                for (int col = -w; col < 0; col++) {
                    int color = colorOff;
                    if (mask[(srcX >> 16) + rowOff] != 0)
                        color = colorOn;
                    int a = color >>> 24;
                    int inv = 255 - a;
                    int dstPx = pixels[dst];
                    // The weights here are a and 255 - a rather than the 256-based pair used
                    // elsewhere; both products add at their shifted positions and come down in one
                    // final shift of 8.
                    pixels[dst++] = (a * (color & 0xff00) + (dstPx & 0xff00) * inv & 0xff0000) + ((dstPx & 0xff00ff) * inv
                            + (color & 0xff00ff) * a & 0xff00ff00) >> 8;
                    srcX += stepX;
                }
                srcY += stepY;
                srcX = savedSrcX;
                dst += dstSkip;
            }
        } else if (mode == 2) {
            int savedSrcX = srcX;
            for (int row = -h; row < 0; row++) {
                int rowOff = maskW * (srcY >> 16);
                for (int col = -w; col < 0; col++) {
                    int color = colorOff;
                    if (mask[(srcX >> 16) + rowOff] != 0)
                        color = colorOn;
                    // A chosen colour of 0 leaves the pixel untouched, so colorOff 0 draws only
                    // the set mask bytes.
                    if (color != 0) {
                        int px = pixels[dst];
                        int sum = px + color;
                        int low = (px & 0xff00ff) + (color & 0xff00ff);
                        px = (low & 0x1000100) + (sum - low & 0x10000);
                        pixels[dst++] = sum - px | px - (px >>> 8);
                    } else
                        dst++;
                    srcX += stepX;
                }
                srcY += stepY;
                srcX = savedSrcX;
                dst += dstSkip;
            }
        } else
            throw new IllegalArgumentException();
    }

    /**
     * Fills a disc of the given radius around (cx, cy) one row at a time within the clip; a
     * negative radius counts as its absolute value. The upper half walks down to the centre row
     * widening the span and the lower half narrows it, each half-width found from incremental
     * squared-distance terms without a square root. The modes match drawLine.
     */
    @Override
    public final void fillCircle(int cx, int cy, int radius, int rgb, int alphaType) {
        if (pixels == null)
            return;
        if (radius < 0)
            radius = -radius;
        int top;
        if ((top = cy - radius) < -1278653805 * clipMinY)
            top = clipMinY * -1278653805;
        int bottom;
        // bottom is exclusive: one row past the lowest row of the disc.
        if ((bottom = radius + cy + 1) > clipMaxY * 63686679)
            bottom = 63686679 * clipMaxY;
        int row = top;
        // Example: radius 0 gives rSq 0 and the rows cy..cy+1; the upper loop is empty, and the
        // lower loop draws just the pixel (cx, cy).
        int rSq = radius * radius;
        int xs = 0;
        // d2 is the vertical distance from the centre; d3 and d4 are squared-distance terms for
        // the current row that grow as xs widens.
        int d1 = cy - row;
        int d2 = d1;
        int d3;
        int d4 = (d3 = d1 * d1) - d2;
        // A centre below the clip bottom stops the upper loop at the clip edge, leaving the lower
        // loop no rows.
        if (cy > bottom)
            cy = bottom;
        int alpha = rgb >>> 24;
        if (alphaType == 0 || 1 == alphaType && alpha == 255) {
            while (row < cy) {
                // Empty body: xs grows until both terms exceed r², and because spans only widen
                // toward the centre, xs carries over from the previous row.
                for (; d4 <= rSq || d3 <= rSq; d3 += xs + xs, d4 += xs++ + xs) {
                }
                int x0;
                if ((x0 = cx - xs + 1) < clipMinX * -912871679)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = xs + cx) > clipMaxX * -1416794725)
                    x1 = clipMaxX * -1416794725;
                // Upper-half spans run from cx - xs + 1 up to but not including cx + xs, clamped
                // to the clip.
                int p = x0 + width * 692106883 * row;
                for (int col = x0; col < x1; col++)
                    pixels[p++] = rgb;

                row++;
                // Moving down one row shrinks the vertical distance, so both terms drop by its
                // change before the next row.
                d3 -= d2-- + d2;
                d4 -= d2 + d2;
            }
            // The lower half restarts from the full radius and shrinks it; neg is the current
            // row's distance below the centre, which stays correct even when the clip skipped the
            // whole upper half.
            xs = radius;
            int neg = row - cy;
            d2 = neg;
            d3 = (d4 = neg * neg + rSq) - xs;
            d4 -= d2;
            while (row < bottom) {
                // xs shrinks while both terms still exceed r².
                for (; d4 > rSq && d3 > rSq; d4 -= xs-- + xs, d3 -= xs + xs) {
                }
                int x0;
                if ((x0 = cx - xs) < clipMinX * -912871679)
                    x0 = clipMinX * -912871679;
                int x1;
                // Lower-half spans are inclusive at both ends, hence the clamp to the last clip
                // column.
                if ((x1 = cx + xs) > -1416794725 * clipMaxX - 1)
                    x1 = -1416794725 * clipMaxX - 1;
                int p = row * (692106883 * width) + x0;
                for (int col = x0; col <= x1; col++)
                    pixels[p++] = rgb;

                row++;
                d4 += d2 + d2;
                d3 += d2++ + d2;
            }
        } else if (1 == alphaType) {
            // Same premultiply as drawLine's mode 1.
            rgb = (alpha << 24) + ((alpha * (rgb & 0xff00ff) >> 8 & 0xff00ff) + (alpha * (rgb & 0xff00) >> 8 & 0xff00));
            int inv = 256 - alpha;
            while (row < cy) {
                for (; d4 <= rSq || d3 <= rSq; d3 += xs + xs, d4 += xs++ + xs) {
                }
                int x0;
                if ((x0 = 1 + (cx - xs)) < -912871679 * clipMinX)
                    x0 = clipMinX * -912871679;
                int x1;
                if ((x1 = cx + xs) > -1416794725 * clipMaxX)
                    x1 = clipMaxX * -1416794725;
                int p = width * 692106883 * row + x0;
                for (int col = x0; col < x1; col++) {
                    int dst = pixels[p];
                    dst = ((dst & 0xff00ff) * inv >> 8 & 0xff00ff) + (inv * (dst & 0xff00) >> 8 & 0xff00);
                    pixels[p++] = rgb + dst;
                }

                row++;
                d3 -= d2-- + d2;
                d4 -= d2 + d2;
            }
            xs = radius;
            // -d2 equals the current row's distance below the centre, the same value the opaque
            // branch computes as row - cy.
            d2 = -d2;
            d3 = (d4 = rSq + d2 * d2) - xs;
            d4 -= d2;
            while (row < bottom) {
                for (; d4 > rSq && d3 > rSq; d4 -= xs-- + xs, d3 -= xs + xs) {
                }
                int x0;
                if ((x0 = cx - xs) < clipMinX * -912871679)
                    x0 = clipMinX * -912871679;
                int x1;
                if ((x1 = cx + xs) > clipMaxX * -1416794725 - 1)
                    x1 = -1416794725 * clipMaxX - 1;
                int p = 692106883 * width * row + x0;
                for (int col = x0; col <= x1; col++) {
                    int dst = pixels[p];
                    dst = ((dst & 0xff00ff) * inv >> 8 & 0xff00ff) + (inv * (dst & 0xff00) >> 8 & 0xff00);
                    pixels[p++] = rgb + dst;
                }

                row++;
                d4 += d2 + d2;
                d3 += d2++ + d2;
            }
        } else if (2 == alphaType) {
            while (row < cy) {
                for (; d4 <= rSq || d3 <= rSq; d3 += xs + xs, d4 += xs++ + xs) {
                }
                int x0;
                if ((x0 = cx - xs + 1) < -912871679 * clipMinX)
                    x0 = clipMinX * -912871679;
                int x1;
                if ((x1 = cx + xs) > -1416794725 * clipMaxX)
                    x1 = clipMaxX * -1416794725;
                int p = width * 692106883 * row + x0;
                for (int col = x0; col < x1; col++) {
                    int dst = pixels[p];
                    int sum = rgb + dst;
                    int low = (rgb & 0xff00ff) + (dst & 0xff00ff);
                    dst = (low & 0x1000100) + (sum - low & 0x10000);
                    pixels[p++] = sum - dst | dst - (dst >>> 8);
                }

                row++;
                d3 -= d2-- + d2;
                d4 -= d2 + d2;
            }
            xs = radius;
            int neg = -d2;
            d2 = neg;
            d3 = (d4 = neg * neg + rSq) - xs;
            d4 -= d2;
            while (row < bottom) {
                for (; d4 > rSq && d3 > rSq; d4 -= xs-- + xs, d3 -= xs + xs) {
                }
                int x0;
                if ((x0 = cx - xs) < clipMinX * -912871679)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = cx + xs) > clipMaxX * -1416794725 - 1)
                    x1 = clipMaxX * -1416794725 - 1;
                int p = x0 + row * (width * 692106883);
                for (int col = x0; col <= x1; col++) {
                    int dst = pixels[p];
                    int sum = dst + rgb;
                    int low = (dst & 0xff00ff) + (rgb & 0xff00ff);
                    dst = (sum - low & 0x10000) + (low & 0x1000100);
                    pixels[p++] = sum - dst | dst - (dst >>> 8);
                }

                row++;
                d4 += d2 + d2;
                d3 += d2++ + d2;
            }
        } else
            throw new IllegalArgumentException();
    }

    /**
     * Draws a vertical run of length pixels downward from (x, y); the modes match drawLine. A
     * column outside the clip draws nothing, and the run is trimmed at the top and bottom clip
     * edges.
     */
    @Override
    public final void drawTransparentLine(int x, int y, int length, int rgb, int alphaType) {
        if (pixels == null || x < clipMinX * -912871679 || x >= clipMaxX * -1416794725)
            return;
        if (y < -1278653805 * clipMinY) {
            length -= clipMinY * -1278653805 - y;
            y = clipMinY * -1278653805;
        }
        if (length + y > 63686679 * clipMaxY)
            length = 63686679 * clipMaxY - y;
        // Each step moves a full row, so pixel i sits at offset plus i times the decoded width.
        int offset = x + y * (width * 692106883);
        int alpha = rgb >>> 24;
        if (alphaType == 0 || 1 == alphaType && 255 == alpha) {
            for (int i = 0; i < length; i++)
                pixels[offset + i * (width * 692106883)] = rgb;

        } else if (alphaType == 1) {
            rgb = (alpha * (rgb & 0xff00) >> 8 & 0xff00) + ((rgb & 0xff00ff) * alpha >> 8 & 0xff00ff) + (alpha << 24);
            int inv = 256 - alpha;
            for (int i = 0; i < length; i++) {
                int p = i * (692106883 * width) + offset;
                int dst = pixels[p];
                dst = (inv * (dst & 0xff00ff) >> 8 & 0xff00ff) + ((dst & 0xff00) * inv >> 8 & 0xff00);
                pixels[p] = dst + rgb;
            }

        } else if (2 == alphaType) {
            for (int i = 0; i < length; i++) {
                int p = i * (692106883 * width) + offset;
                int dst = pixels[p];
                int sum = rgb + dst;
                int low = (dst & 0xff00ff) + (rgb & 0xff00ff);
                dst = (low & 0x1000100) + (sum - low & 0x10000);
                pixels[p] = sum - dst | dst - (dst >>> 8);
            }

        } else
            throw new IllegalArgumentException();
    }

    /**
     * Stores the viewport, each value scaled, and recomputes centres and half sizes for every
     * rasterizer.
     */
    @Override
    public final void setViewport(int x, int y, int w, int h) {
        viewportOffsetX = x * 1021645229;
        viewportOffsetY = y * 574739315;
        viewportWidth = w * 626158471;
        viewportHeight = h * 370599731;
        updateViewport();
    }

    /**
     * Draws a dashed line in which a pixel is set only while its phase in the dash-plus-gap period
     * is below dashLength. Horizontal and vertical lines go to the whole-pixel helpers; other
     * lines walk the major axis in 16.16 fixed point and advance the phase by the true distance
     * per step. Alpha 255 writes the colour, and any other alpha blends as mode 1.
     */
    @Override
    public final void drawDashedLine(int x0, int y0, int x1, int y1, int rgb, int dashLength, int gapLength, int dashPhase) {
        if (pixels == null)
            return;
        // From here x1 and y1 hold the deltas, not end points.
        x1 -= x0;
        if ((y1 -= y0) == 0) {
            if (x1 >= 0) {
                drawDashedHorizontalLine(x0, y0, x1 + 1, rgb, dashLength, gapLength, dashPhase);
            } else {
                int period = gapLength + dashLength;
                dashPhase %= period;
                // A right-to-left line is drawn left to right, with the phase chosen so the dashes
                // land where they would from the original start. Example: x1 = -9 (10 pixels),
                // dash 3, gap 2, phase 0 gives (3 + 5 - 0 - 0) % 5 = 3; from the left, pixels 0-1
                // are gap, 2-4 dash, 5-6 gap and 7-9 dash, the same pixels the right-to-left walk
                // sets.
                if ((dashPhase = (dashLength + period - dashPhase - (1 - x1) % period) % period) < 0)
                    dashPhase += period;

                drawDashedHorizontalLine(x1 + x0, y0, 1 - x1, rgb, dashLength, gapLength, dashPhase);
            }
            return;
        }
        if (x1 == 0) {
            if (y1 >= 0) {
                drawDashedVerticalLine(x0, y0, y1 + 1, rgb, dashLength, gapLength, dashPhase);
            } else {
                int period = gapLength + dashLength;
                dashPhase %= period;
                // Same phase rewrite for a line drawn upward.
                if ((dashPhase = (dashLength + period - dashPhase - (-y1 + 1) % period) % period) < 0)
                    dashPhase += period;

                drawDashedVerticalLine(x0, y1 + y0, 1 - y1, rgb, dashLength, gapLength, dashPhase);
            }
            return;
        }
        // dash lengths and phase in 1/256 pixel units
        dashPhase <<= 8;
        dashLength <<= 8;
        int period = (gapLength << 8) + dashLength;
        dashPhase %= period;
        if (y1 + x1 < 0) {
            // For a backward line the phase is rewritten from its Euclidean length in 1/256 pixels
            // and the end points are swapped; afterwards the major delta is positive, so the loops
            // below only step forward.
            int off = (int) (Math.sqrt(y1 * y1 + x1 * x1) * 256.0) % period;
            if ((dashPhase = (period + dashLength - dashPhase - off) % period) < 0)
                dashPhase += period;

            x0 += x1;
            x1 = -x1;
            y0 += y1;
            y1 = -y1;
        }
        if (x1 > y1) {
            // y becomes 16.16 fixed point, and the added half makes y >> 16 round to the nearest
            // row.
            y0 = (y0 << 16) + 32768;
            y1 <<= 16;
            // Slope in 16.16, rounded.
            int step = (int) Math.floor(0.5 + (double) y1 / x1);
            x1 += x0;
            int alphaPart = rgb >>> 24;
            // Distance per step in 1/256 pixels: step >> 8 is the slope in 8.8, so this is 256
            // times the square root of 1 + slope². Example: slope 1 gives step 65536 and stepDash
            // 362, about 256 times root 2.
            int stepDash = (int) Math.sqrt(65536 + (step >> 8) * (step >> 8));
            if (alphaPart == 255) {
                for (; x0 <= x1; x0++) {
                    int yy = y0 >> 16;
                    // Clip and dash are tested per pixel because the walk itself is not trimmed to
                    // the clip.
                    if (x0 >= clipMinX * -912871679 && x0 < -1416794725 * clipMaxX && yy >= clipMinY * -1278653805
                            && yy < clipMaxY * 63686679 && dashPhase < dashLength)
                        pixels[width * 692106883 * yy + x0] = rgb;
                    y0 += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }

            } else {
                rgb = (alphaPart << 24) + (((rgb & 0xff00) * alphaPart >> 8 & 0xff00) + (alphaPart * (rgb & 0xff00ff) >> 8 & 0xff00ff));
                int inv = 256 - alphaPart;
                for (; x0 <= x1; x0++) {
                    int yy = y0 >> 16;
                    if (x0 >= clipMinX * -912871679 && x0 < clipMaxX * -1416794725 && yy >= clipMinY * -1278653805
                            && yy < 63686679 * clipMaxY && dashPhase < dashLength) {
                        int p = x0 + yy * (692106883 * width);
                        int dst = pixels[p];
                        dst = ((dst & 0xff00ff) * inv >> 8 & 0xff00ff) + (inv * (dst & 0xff00) >> 8 & 0xff00);
                        pixels[p] = dst + rgb;
                    }
                    y0 += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }
            }
        } else {
            x0 = (x0 << 16) + 32768;
            // Same set-up as above with x as the minor axis.
            int step = (int) Math.floor((double) (x1 << 16) / y1 + 0.5);
            y1 += y0;
            int alphaPart = rgb >>> 24;
            int stepDash = (int) Math.sqrt((step >> 8) * (step >> 8) + 65536);
            if (alphaPart == 255) {
                for (; y0 <= y1; y0++) {
                    int xx = x0 >> 16;
                    if (y0 >= clipMinY * -1278653805 && y0 < 63686679 * clipMaxY && xx >= -912871679 * clipMinX
                            && xx < -1416794725 * clipMaxX && dashPhase < dashLength)
                        pixels[y0 * (width * 692106883) + xx] = rgb;
                    x0 += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }

            } else {
                rgb = (alphaPart << 24) + (((rgb & 0xff00ff) * alphaPart >> 8 & 0xff00ff) + ((rgb & 0xff00) * alphaPart >> 8 & 0xff00));
                int inv = 256 - alphaPart;
                for (; y0 <= y1; y0++) {
                    int xx = x0 >> 16;
                    if (y0 >= clipMinY * -1278653805 && y0 < 63686679 * clipMaxY && xx >= -912871679 * clipMinX
                            && xx < -1416794725 * clipMaxX && dashPhase < dashLength) {
                        int p = 692106883 * width * y0 + xx;
                        int dst = pixels[p];
                        dst = (inv * (dst & 0xff00) >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                        pixels[692106883 * width * y0 + xx] = rgb + dst;
                    }
                    x0 += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }
            }
        }
    }

    /**
     * Describes this device as the pure Java CPU renderer.
     */
    @Override
    public final TimedMessage describeDevice() {
        return new TimedMessage(0, "Pure Java", 1, "CPU", 0L);
    }

    /**
     * A dashed line like the other overload, also limited to a ClipMask that must be a
     * SpriteLoader2: shape row k is screen row offY + k, and only columns from offX +
     * primaryPixels[k] for secondaryPixels[k] pixels are drawn. Unlike the other overload,
     * horizontal and vertical lines take the general path.
     */
    @Override
    public final void drawDashedLine(int x, int y, int x1, int y1, int rgb, ClipMask clipShape, int offX, int offY,
            int dashLength, int gapLength, int dashPhase) {
        if (pixels == null)
            return;
        SpriteLoader2 sprite;
        int[] widths = (sprite = (SpriteLoader2) clipShape).primaryPixels;
        int[] heights = sprite.secondaryPixels;
        // minY and maxY intersect the clip rows with the shape's rows, so idx below stays inside
        // the shape arrays.
        int minY = clipMinY * -1278653805 > offY ? -1278653805 * clipMinY : offY;
        int maxY = clipMaxY * 63686679 < offY + widths.length ? clipMaxY * 63686679 : offY + widths.length;
        dashPhase <<= 8;
        dashLength <<= 8;
        // The gap is scaled to 1/256 pixels separately here, giving the same period as the other
        // overload.
        gapLength <<= 8;
        int period = dashLength + gapLength;
        dashPhase %= period;
        x1 -= x;
        if ((y1 -= y) + x1 < 0) {
            int off = (int) (Math.sqrt(y1 * y1 + x1 * x1) * 256.0) % period;
            if ((dashPhase = (dashLength + period - dashPhase - off) % period) < 0)
                dashPhase += period;

            x += x1;
            x1 = -x1;
            y += y1;
            y1 = -y1;
        }
        if (x1 > y1) {
            y = (y << 16) + 32768;
            int step = (int) Math.floor((double) (y1 << 16) / x1 + 0.5);
            x1 += x;
            int alpha = rgb >>> 24;
            int stepDash = (int) Math.sqrt(65536 + (step >> 8) * (step >> 8));
            if (255 == alpha) {
                for (; x <= x1; x++) {
                    int yy;
                    int idx = (yy = y >> 16) - offY;
                    if (x >= clipMinX * -912871679 && x < -1416794725 * clipMaxX && yy >= minY && yy < maxY
                            && dashPhase < dashLength) {
                        int start = widths[idx] + offX;
                        if (x >= start && x < start + heights[idx])
                            pixels[x + 692106883 * width * yy] = rgb;
                    }
                    y += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }

            } else {
                rgb = (alpha << 24) + ((alpha * (rgb & 0xff00ff) >> 8 & 0xff00ff) + ((rgb & 0xff00) * alpha >> 8 & 0xff00));
                int inv = 256 - alpha;
                for (; x <= x1; x++) {
                    int yy;
                    int idx = (yy = y >> 16) - offY;
                    if (x >= -912871679 * clipMinX && x < clipMaxX * -1416794725 && yy >= minY && yy < maxY
                            && dashPhase < dashLength) {
                        int start = offX + widths[idx];
                        if (x >= start && x < heights[idx] + start) {
                            int p = x + width * 692106883 * yy;
                            int dst = pixels[p];
                            dst = (inv * (dst & 0xff00) >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                            pixels[p] = dst + rgb;
                        }
                    }
                    y += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }
            }
        } else {
            x = (x << 16) + 32768;
            x1 <<= 16;
            int step = (int) Math.floor(0.5 + (double) x1 / y1);
            int stepDash = (int) Math.sqrt((step >> 8) * (step >> 8) + 65536);
            y1 += y;
            int alpha;
            if ((alpha = rgb >>> 24) == 255) {
                for (; y <= y1; y++) {
                    int xx = x >> 16;
                    int idx = y - offY;
                    // The row test comes first, and && stops evaluation before widths[idx] is read
                    // for a row outside the shape.
                    if (y >= minY && y < maxY && xx >= clipMinX * -912871679 && xx < clipMaxX * -1416794725
                            && dashPhase < dashLength && xx >= offX + widths[idx] && xx < heights[idx] + (offX + widths[idx]))
                        pixels[y * (692106883 * width) + xx] = rgb;
                    x += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }

            } else {
                rgb = ((rgb & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((rgb & 0xff00) * alpha >> 8 & 0xff00) + (alpha << 24);
                int inv = 256 - alpha;
                for (; y <= y1; y++) {
                    int xx = x >> 16;
                    int idx = y - offY;
                    if (y >= minY && y < maxY && xx >= clipMinX * -912871679 && xx < clipMaxX * -1416794725
                            && dashPhase < dashLength && xx >= offX + widths[idx] && xx < widths[idx] + offX + heights[idx]) {
                        int p = xx + y * (width * 692106883);
                        int dst = pixels[p];
                        dst = (inv * (dst & 0xff00) >> 8 & 0xff00) + ((dst & 0xff00ff) * inv >> 8 & 0xff00ff);
                        pixels[xx + y * (width * 692106883)] = rgb + dst;
                    }
                    x += step;
                    dashPhase = (dashPhase + stepDash) % period;
                }

            }
        }
    }

    /**
     * Draws a thick line as a quad of two triangles through the calling thread's Rasterizer, with
     * depth writes switched off for them and on again afterwards. mode 0 sets tintOverride to 0,
     * mode 1 to 255 minus the colour's alpha, and any other mode throws IllegalArgumentException.
     * A zero-length line draws nothing.
     */
    @Override
    public final void drawLine(int x0, int y0, int x1, int y1, int rgb, int thickness, int mode) {
        if (pixels == null)
            return;
        Rasterizer state;
        state = getThreadContext(Thread.currentThread()).rasterizer;
        int dx = x1 - x0;
        int dy = y1 - y0;
        int xLength = dx >= 0 ? dx : -dx;
        int yLength = dy >= 0 ? dy : -dy;
        int maxd = xLength;
        if (xLength < yLength)
            maxd = yLength;
        if (maxd == 0)
            return;
        // The direction is scaled so its larger component is exactly 65536.
        int sx = (dx << 16) / maxd;
        int sy = (dy << 16) / maxd;
        // Extends the far end by one pixel along the direction so the end point itself is covered.
        dx += sx >> 16;
        dy += sy >> 16;
        // Negating one component turns the direction into the perpendicular that offsets the
        // quad's sides.
        if (sy <= sx)
            sx = -sx;
        else
            sy = -sy;
        // Half-thickness offsets on each side; >> 17 is the 16.16 shift plus a halving. Example:
        // (0,0) to (10,0) with thickness 4 gives sx -65536 and sy 0, so a1 = a2 = 0 and b1 = b2 =
        // -2, making corners at x 0..11 and y -2..2.
        int a1 = (sy * thickness) >> 17;
        int a2 = (sy * thickness + 1) >> 17;
        int b1 = (sx * thickness) >> 17;
        int b2 = (1 + (thickness * sx)) >> 17;
        // Coordinates become relative to the rasterizer's origin.
        x0 -= state.getOriginX();
        y0 -= state.getOriginY();
        int p1 = a1 + x0;
        int p2 = x0 - a2;
        int p3 = x0 + dx - a2;
        int p4 = a1 + (x0 + dx);
        int q1 = y0 + b1;
        int q2 = y0 - b2;
        int q3 = dy + y0 - b2;
        int q4 = y0 + dy + b1;
        if (mode == 0)
            state.tintOverride = 0;
        else if (mode == 1)
            state.tintOverride = 255 - (rgb >>> 24);
        else
            throw new IllegalArgumentException();
        setDepthBufferEnabled(false);
        // clipped tells the rasterizer to clip when any x of this triangle lies outside
        // 0..viewSize.
        state.clipped = p1 < 0 || p1 > state.viewSize || p2 < 0 || p2 > state.viewSize || p3 < 0
                || p3 > state.viewSize;
        // drawTriangle takes the three y values before the three x values; the depth arguments are
        // a fixed 100.
        state.drawTriangle(true, false, false, q1, q2, q3, p1, p2, p3, 100F, 100F, 100F, rgb);
        state.clipped = p1 < 0 || p1 > state.viewSize || p3 < 0 || p3 > state.viewSize || p4 < 0
                || p4 > state.viewSize;
        state.drawTriangle(true, false, false, q1, q3, q4, p1, p3, p4, 100F, 100F, 100F, rgb);
        setDepthBufferEnabled(true);
    }

    /**
     * Returns no heap; setHeap ignores its argument and supportsHeap reports false.
     */
    @Override
    public final HeapHandle createHeap(int i) {
        return null;
    }

    @Override
    public final void setHeap(HeapHandle cursor) {
    }

    @Override
    public final boolean supportsHeap() {
        return false;
    }

    /**
     * Width and height are not kept; only the per-row arrays define the shape.
     */
    @Override
    public final ClipMask createShape(int width, int height, int[] primary, int[] secondary) {
        return new SpriteLoader2(primary, secondary);
    }

    /**
     * Copies a w by h block starting at (x, y) into a new sprite without clipping, so the block
     * must lie inside the surface. withAlpha selects AlphaSprite, otherwise ColorKeySprite.
     * Without a colour buffer this throws IllegalStateException.
     */
    @Override
    public final RectBase captureSprite(int x, int y, int w, int h, boolean withAlpha) {
        if (pixels == null)
            throw new IllegalStateException("");
        int[] is = new int[w * h];
        int pos = y * (692106883 * width) + x;
        int skip = 692106883 * width - w;
        for (int row = 0; row < h; row++) {
            int rowOff = w * row;
            for (int col = 0; col < w; col++)
                is[col + rowOff] = pixels[pos++];
            pos += skip;
        }

        if (withAlpha)
            return new AlphaSprite(this, is, w, h);
        return new ColorKeySprite(this, is, w, h);
    }

    /**
     * Fills a SpriteLoader2 shape with one colour, written as is: shape row k covers screen row
     * offY + k from offX + primaryPixels[k] for secondaryPixels[k] pixels. Rows are limited to the
     * clip and each span is trimmed at the left and right clip edges; a span trimmed to nothing
     * draws nothing.
     */
    @Override
    public final void fillShape(int color, ClipMask clipShape, int offX, int offY) {
        if (pixels == null)
            return;
        SpriteLoader2 sprite;
        int[] widths = (sprite = (SpriteLoader2) clipShape).primaryPixels;
        int[] heights = sprite.secondaryPixels;
        int count;
        // count is the exclusive end row within the shape.
        if (63686679 * clipMaxY < widths.length + offY) {
            count = clipMaxY * 63686679 - offY;
        } else {
            count = widths.length;
        }
        int first;
        // Example: offY = -3 with clip top 0 skips shape rows 0-2, and shape row 3 lands on screen
        // row 0.
        if (clipMinY * -1278653805 > offY) {
            first = clipMinY * -1278653805 - offY;
            offY = clipMinY * -1278653805;
        } else {
            first = 0;
        }
        if (count - first > 0) {
            int p = 692106883 * width * offY;
            for (int k = first; k < count; k++) {
                int x = offX + widths[k];
                int w = heights[k];
                if (clipMinX * -912871679 > x) {
                    w -= -912871679 * clipMinX - x;
                    x = -912871679 * clipMinX;
                }
                if (-1416794725 * clipMaxX < x + w) {
                    w = -1416794725 * clipMaxX - x;
                }
                x += p;
                for (int c = -w; c < 0; c++)
                    pixels[x++] = color;

                // p steps one surface row per shape row.
                p += width * 692106883;
            }
        }
    }

    /**
     * Flag sets combine by plain bitwise union.
     */
    @Override
    public final int mergeFlags(int flags, int other) {
        return flags | other;
    }

    /**
     * flags is not used; the ground receives the tile size before the grid size.
     */
    @Override
    public final Ground createGround(int sizeX, int sizeY, int[][] heightMap, int[][] colorMap, int flags, int tileSize) {
        return new TerrainChunk(this, tileSize, sizeX, sizeY, heightMap, colorMap);
    }

    /**
     * Returns the calling thread's own camera matrix object.
     */
    @Override
    public final Matrix44 getScratchMatrix() {
        return getThreadContext(Thread.currentThread()).cameraMatrix;
    }

    /**
     * Returns no light; setLights ignores its arguments and getMaxLights reports 0.
     */
    @Override
    public final ModelData createLight(int x, int y, int z, int radius, int color) {
        return null;
    }

    @Override
    public final void setLights(int count, ModelData[] lights) {
    }

    /**
     * Makes the calling thread the owner of the first context so that getThreadContext finds it.
     */
    private void bindMainThread() {
        renderThreads[0].setOwner(Thread.currentThread());
    }

    /**
     * Linear search by identity of owner; a Thread serves as the argument since it is a Runnable.
     * Returns null when no context belongs to it.
     */
    final RenderContext getThreadContext(Runnable runnable) {
        for (int i = 0; i < -922307687 * threadCount; i++)
            if (renderThreads[i].owner == runnable)
                return renderThreads[i];

        return null;
    }

    /**
     * Draws every node of the mode's render state as a particle: index, width and height, each
     * shifted right by 12, are its x, y and z, projected through modelViewMatrix. Nodes outside
     * the near, far or side planes are skipped. A node with color -1 becomes a flat circle
     * coloured by offsetY; any other color is a texture id drawn as a sprite.
     */
    @Override
    public final void setWindowMode(WindowMode windowMode) {
        boolean hasColor = pixels != null;
        boolean hasDepth = depthBuffer != null;
        RenderContext context = getThreadContext(Thread.currentThread());
        SettingNode sentinel = windowMode.renderState.sentinel;
        // The list is circular: iteration starts after the sentinel and stops on returning to it.
        for (SettingNode node = sentinel.nextItem; node != sentinel; node = node.nextItem) {
            FlagSettingNode particle = (FlagSettingNode) node;
            int xx = particle.index >> 12;
            int yy = particle.width >> 12;
            int zz = particle.height >> 12;
            float clipZ = xx * modelViewMatrix.values[2] + yy * modelViewMatrix.values[6]
                    + modelViewMatrix.values[10] * zz + modelViewMatrix.values[14];
            float w = modelViewMatrix.values[15] + (modelViewMatrix.values[11] * zz
                    + (modelViewMatrix.values[7] * yy + xx * modelViewMatrix.values[3]));
            // Behind the near plane in clip space.
            if (clipZ < -w)
                continue;
            // Depth is computed before the far test but used only by nodes that pass it.
            float depth = depthScale * clipZ / w + depthOffset;
            // farClip is the calling context's value, set by updateMatrices.
            if (clipZ > context.farClip)
                continue;
            float x = modelViewMatrix.values[12] + (yy * modelViewMatrix.values[4] + xx * modelViewMatrix.values[0]
                    + modelViewMatrix.values[8] * zz);
            float y = modelViewMatrix.values[13] + (zz * modelViewMatrix.values[9]
                    + (yy * modelViewMatrix.values[5] + modelViewMatrix.values[1] * xx));
            if (!(x < -w) && !(x > w) && !(y < -w) && !(y > w)) {
                // offsetX / 4096 sets the size: adding that multiple of viewMatrix's first column
                // to the clip position and projecting both points gives the radius in pixels as
                // their horizontal distance.
                float aux = particle.offsetX / 4096.0F;
                float auxX = x + viewMatrix.values[0] * aux;
                float auxW = aux * viewMatrix.values[3] + w;
                float px = centerX + x * halfWidth / w;
                float py = y * halfHeight / w + centerY;
                float px2 = centerX + auxX * halfWidth / auxW;
                int range = (int) (px2 < px ? px - px2 : px2 - px);
                int screenY = (int) py;
                int screenX = (int) px;
                int textureId = particle.color;
                // diameter is twice range; the textured branch adds one so the square is centred
                // on the pixel.
                int diameter = range << 1;
                if (-1 == textureId) {
                    fillCircleDepth(hasDepth, screenX, screenY, depth, range, particle.offsetY, 1);
                } else {
                    // Same lookup as drawBillboard: currentSprite when the id matches, else
                    // spriteCache, else a new sprite from the texture pixels; a texture not yet
                    // loaded skips this node.
                    if (textureId != lastSpriteId * -815285507) {
                        RectBase sprite;
                        if ((sprite = (RectBase) spriteCache.get(textureId)) == null) {
                            int[] texturePixels;
                            if ((texturePixels = getTexturePixels(textureId)) == null)
                                continue;
                            int size = isSmallTexture(textureId) ? 64 : 1107560907 * defaultSpriteSize;
                            sprite = createSprite(texturePixels, size, size, size, false);
                            spriteCache.put(sprite, textureId);
                        }
                        lastSpriteId = textureId * 2116530773;
                        currentSprite = sprite;
                    }
                    diameter++;
                    ((TriangleRasterizer) currentSprite).renderSpans(hasColor, hasDepth, false, screenX - range,
                            screenY - range, depth, diameter, diameter, 0, particle.offsetY, 1, false);
                }
            }
        }
    }

    /**
     * Draws a screen-aligned sprite or disc; a zero radius draws nothing. Texture id 65535 or a
     * vector texture falls back to a filled circle of radiusX with the optional depth test;
     * otherwise the texture's sprite covers 2·radiusX by 2·radiusY around (x, y). An unloaded
     * texture draws nothing.
     */
    final void drawBillboard(boolean drawColor, boolean drawDepth, boolean useAlpha, int x, int y, float depth, int radiusX,
            int radiusY, int textureId, int color, int rotation, int alphaType) {
        if (radiusX == 0 || radiusY == 0)
            return;
        TextureDef definition;
        if (textureId == 65535 || (definition = model.getTexture(textureId)).isVector) {
            fillCircleDepth(drawDepth, x, y, depth, radiusX, color, alphaType);
            return;
        }
        if (textureId != this.lastSpriteId * -815285507) {
            RectBase sprite;
            if ((sprite = (RectBase) spriteCache.get(textureId)) == null) {
                int[] px;
                if ((px = getTexturePixels(textureId)) == null)
                    return;
                // Small textures give a 64-pixel sprite and others the decoded defaultSpriteSize;
                // the same value serves as scan width, width and height.
                int size = isSmallTexture(textureId) ? 64 : defaultSpriteSize * 1107560907;
                sprite = createSprite(px, size, size, size, false);
                spriteCache.put(sprite, textureId);
            }
            // lastSpriteId and currentSprite are updated together so the one-entry cache always
            // pairs an id with its own sprite.
            this.lastSpriteId = textureId * 2116530773;
            currentSprite = sprite;
        }
        ((TriangleRasterizer) currentSprite).renderSpans(drawColor, drawDepth, useAlpha, x - radiusX, y - radiusY, depth,
                radiusX << 1, radiusY << 1, rotation, color, alphaType, -2138060883 * definition.blendMode != 2);
    }

    /**
     * Returns the low 16 bits of the definition's flags.
     */
    final int getTextureFlags(int spriteId) {
        TextureDef definition = model.getTexture(spriteId);
        return definition.flags & 0xffff;
    }

    /**
     * Hands over the buffers to draw into. Width and height must be stored first because resetClip
     * and resetViewport read them, and the per-thread buffers are reset before updateViewport,
     * reached through both resets, rewrites each rasterizer's row table. Clip and viewport end up
     * covering the whole surface, so earlier settings are discarded.
     */
    final void setup(int width, int height, int[] pixels, float depthBuffer[]) {
        this.width = width * -1336293333;
        this.height = height * -1138901201;
        this.pixels = pixels;
        this.depthBuffer = depthBuffer;
        for (int i = 0; i < threadCount * -922307687; i++)
            renderThreads[i].resetBuffers();

        resetClip();
        resetViewport();
    }

    /**
     * Copies the matrix into viewMatrix and rebuilds the combined matrix and frustum planes.
     */
    @Override
    public final void setProjection(Matrix matrix) {
        viewMatrix.copyFrom(matrix);
        updateMatrices();
    }

    /**
     * Returns a new Matrix built from viewMatrix.
     */
    @Override
    public final Matrix getProjection() {
        return new Matrix(viewMatrix);
    }

    /**
     * Maps 0..1 to 0..65535 and stores it scaled.
     */
    @Override
    public final void setAmbientIntensity(float fogDistance) {
        this.fogDistance = -1954754855 * (int) (65535.0F * fogDistance);
    }

    @Override
    public final int getMaxLights() {
        return 0;
    }

    @Override
    public final void setTileSize(int samples) {
    }

    /**
     * Rebuilds everything derived from the camera and projection: modelViewMatrix, the six frustum
     * planes and each context's far-clip pair. Runs after either matrix changes.
     */
    private void updateMatrices() {
        tempMatrix.setFrom(projectionMatrix);
        modelViewMatrix.copyFrom(tempMatrix);
        // The camera matrix (tempMatrix) is multiplied by viewMatrix; plane extraction and every
        // projection read this combined result.
        modelViewMatrix.multiply(viewMatrix);
        modelViewMatrix.getLeftPlane(matrixStack[0]);
        modelViewMatrix.getRightPlane(matrixStack[1]);
        modelViewMatrix.getTopPlane(matrixStack[2]);
        modelViewMatrix.getBottomPlane(matrixStack[3]);
        modelViewMatrix.getNearPlane(matrixStack[4]);
        modelViewMatrix.getFarPlane(matrixStack[5]);
        float fz = viewMatrix.getFarClip();
        // fLo and fHi are projected z 255 units before the far distance and at it. Example:
        // values[10] = 1, values[14] = 0 and far 1000 give farClip 745 and depthRange 255.
        float fLo = (viewMatrix.values[10] * (fz - 255F) + viewMatrix.values[14]);
        float fHi = (viewMatrix.values[10] * fz + viewMatrix.values[14]);
        float fDelta = fHi - fLo;
        for (int i = 0; i < -922307687 * threadCount; i++) {
            RenderContext meshTransform;
            meshTransform = renderThreads[i];
            meshTransform.farClip = fLo;
            meshTransform.depthRange = fDelta;
        }
    }

    /**
     * Keeps the caller's object, not a copy, so later changes to it take effect only when
     * updateMatrices next runs.
     */
    @Override
    public final void setCameraMatrix(Matrix44 projectionMatrix) {
        this.projectionMatrix = projectionMatrix;
        updateMatrices();
    }

    @Override
    public final void setSkyNode(SceneNodeBase effect) {
    }

    /**
     * Pushes viewport and clip into every rasterizer: half sizes as scales, the centre relative to
     * the clip's top-left corner, clip width and height as view size, and a row table holding the
     * pixel index of each clip row's first column.
     */
    private void updateViewport() {
        int rx = -1416794725 * clipMaxX - clipMinX * -912871679;
        int ry = clipMaxY * 63686679 - -1278653805 * clipMinY;
        float hw = halfWidth = -1840027081 * viewportWidth / 2.0F;
        float hh = halfHeight = viewportHeight * 1936944123 / 2.0F;
        centerX = hw + viewportOffsetX * 1767406117;
        centerY = hh + -457799237 * viewportOffsetY;
        for (int i = 0; i < -922307687 * threadCount; i++) {
            Rasterizer state;
            state = renderThreads[i].rasterizer;
            state.scaleX = hw;
            state.scaleY = hh;
            // The rasterizer works in clip-relative coordinates, so the centre is shifted by the
            // clip origin.
            state.centreX = centerX - -912871679 * clipMinX;
            state.centreY = centerY - -1278653805 * clipMinY;
            state.viewSize = rx;
            state.viewHeight = ry;
        }
        // Example: width 640 and clip origin (10, 20) give rowOffsets[0] = 20·640 + 10 = 12810,
        // then 13450 for the next row.
        int off = -1278653805 * clipMinY * (width * 692106883) + -912871679 * clipMinX;
        for (int y = clipMinY * -1278653805; y < 63686679 * clipMaxY; y++) {
            // Every rasterizer gets the same table.
            for (int t = 0; t < -922307687 * threadCount; t++)
                renderThreads[t].rasterizer.rowOffsets[y - clipMinY * -1278653805] = off;

            off += 692106883 * width;
        }
    }

    @Override
    public final void syncDisplay() {
    }

    @Override
    public final boolean isActive() {
        return false;
    }

    /**
     * A solid line limited to a SpriteLoader2 shape, drawn only where the shape covers the pixel.
     * Unlike the dashed overload, the major axis is trimmed to the clip before the walk, so only
     * the minor axis is tested per pixel.
     */
    @Override
    public final void drawLine(int x, int y, int x1, int y1, int rgb, ClipMask clipShape, int offX, int offY) {
        if (pixels == null)
            return;
        SpriteLoader2 sprite;
        int[] widths = (sprite = (SpriteLoader2) clipShape).primaryPixels;
        int[] heights = sprite.secondaryPixels;
        int minY = clipMinY * -1278653805 > offY ? clipMinY * -1278653805 : offY;
        int maxY = 63686679 * clipMaxY < offY + widths.length ? 63686679 * clipMaxY : offY + widths.length;
        x1 -= x;
        y1 -= y;
        // Swapping end points leaves the major delta positive, as in the dashed version.
        if (x1 + y1 < 0) {
            x += x1;
            x1 = -x1;
            y += y1;
            y1 = -y1;
        }
        if (x1 > y1) {
            y = (y << 16) + 32768;
            y1 <<= 16;
            int step = (int) Math.floor(0.5 + (double) y1 / x1);
            x1 += x;
            if (x < clipMinX * -912871679) {
                // Moving the start to the clip edge also moves y by one step per skipped column,
                // so the line keeps its slope.
                y += (-912871679 * clipMinX - x) * step;
                x = -912871679 * clipMinX;
            }
            if (x1 >= -1416794725 * clipMaxX)
                x1 = -1416794725 * clipMaxX - 1;
            int alpha = rgb >>> 24;
            if (255 == alpha)
                for (; x <= x1; x++) {
                    int yy;
                    int idx = (yy = y >> 16) - offY;
                    if (yy >= minY && yy < maxY) {
                        int start = widths[idx] + offX;
                        if (x >= start && x < heights[idx] + start)
                            pixels[width * 692106883 * yy + x] = rgb;
                    }
                    y += step;
                }
            else {
                rgb = (alpha << 24) + ((alpha * (rgb & 0xff00ff) >> 8 & 0xff00ff) + ((rgb & 0xff00) * alpha >> 8 & 0xff00));
                int inv = 256 - alpha;
                for (; x <= x1; x++) {
                    int yy;
                    int idx = (yy = y >> 16) - offY;
                    if (yy >= minY && yy < maxY) {
                        int start = widths[idx] + offX;
                        if (x >= start && x < heights[idx] + start) {
                            int p = x + width * 692106883 * yy;
                            int dst = pixels[p];
                            dst = ((dst & 0xff00) * inv >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                            pixels[p] = dst + rgb;
                        }
                    }
                    y += step;
                }

            }
            return;
        }
        x = (x << 16) + 32768;
        int step = (int) Math.floor((double) (x1 << 16) / y1 + 0.5);
        y1 += y;
        // For a steep line the rows are trimmed to the shape and clip at once, so idx stays inside
        // the shape arrays.
        if (y < minY) {
            x += (minY - y) * step;
            y = minY;
        }
        if (y1 >= maxY)
            y1 = maxY - 1;
        int alpha;
        if ((alpha = rgb >>> 24) == 255) {
            for (; y <= y1; y++) {
                int xx = x >> 16;
                int idx = y - offY;
                int start = widths[idx] + offX;
                if (xx >= clipMinX * -912871679 && xx < -1416794725 * clipMaxX && xx >= start && xx < heights[idx] + start)
                    pixels[692106883 * width * y + xx] = rgb;
                x += step;
            }

        } else {
            rgb = (alpha * (rgb & 0xff00ff) >> 8 & 0xff00ff) + (alpha * (rgb & 0xff00) >> 8 & 0xff00) + (alpha << 24);
            int inv = 256 - alpha;
            for (; y <= y1; y++) {
                int xx = x >> 16;
                int idx = y - offY;
                int start = offX + widths[idx];
                if (xx >= -912871679 * clipMinX && xx < -1416794725 * clipMaxX && xx >= start && xx < heights[idx] + start) {
                    int p = 692106883 * width * y + xx;
                    int dst = pixels[p];
                    dst = ((dst & 0xff00) * inv >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                    pixels[y * (692106883 * width) + xx] = dst + rgb;
                }
                x += step;
            }

        }
    }

    /**
     * Only tileCache is cleared; sprites already built stay in spriteCache until pruned.
     */
    @Override
    public final void clearCaches() {
        tileCache.clear();
    }

    /**
     * Returns the calling thread's model matrix object, not a new one.
     */
    @Override
    public final Matrix createProjection() {
        return getThreadContext(Thread.currentThread()).modelMatrix;
    }

    @Override
    public final SceneNodeBase blendNodes(SceneNodeBase from, SceneNodeBase to, float amount, SceneNodeBase target) {
        return null;
    }

    /**
     * Undoes beginWaterPass on every context: the saved fog colour returns and the underwater flag
     * clears.
     */
    @Override
    public final void exitWater() {
        for (int i = 0; i < renderThreads.length; i++) {
            renderThreads[i].fogColour = 950886337 * renderThreads[i].savedFogColor;
            renderThreads[i].underwater = false;
        }
    }

    /**
     * Draws one fixed flat triangle with vertices (5,10), (75,50) and (15,90) in surface
     * coordinates, and nothing when both buffers are missing. Texturing is switched off for the
     * call and back on afterwards.
     */
    @Override
    public final void drawTestTriangle() {
        boolean flag = pixels != null;
        boolean hasDepth = depthBuffer != null;
        if (!flag && !hasDepth)
            return;
        Rasterizer state;
        state = getThreadContext(Thread.currentThread()).rasterizer;
        state.texturingEnabled = false;
        // Subtracting the clip origin converts to the rasterizer's clip-relative coordinates.
        int x1 = 5 - -912871679 * clipMinX;
        int x2 = 75 - -912871679 * clipMinX;
        int x3 = 15 - -912871679 * clipMinX;
        int y1 = 10 - clipMinY * -1278653805;
        int y2 = 50 - clipMinY * -1278653805;
        int y3 = 90 - clipMinY * -1278653805;
        state.clipped = x1 < 0 || x1 > state.viewSize || x2 < 0 || x2 > state.viewSize || x3 < 0
                || x3 > state.viewSize;
        state.tintOverride = 0;
        state.drawTriangle(flag, hasDepth, false, y1, y2, y3, x1, x2, x3, 100F, 100F, 100F, -65536, -65536, -65536);
        state.texturingEnabled = true;
    }

    /**
     * Projects without any frustum test, so a point with w equal to 0 gives infinite or NaN screen
     * values. fs receives screen x, screen y and view-space depth from the camera matrix.
     */
    @Override
    public final void projectPointNoClip(float x, float y, float z, float[] fs) {
        float w = modelViewMatrix.values[11] * z
                + (x * modelViewMatrix.values[3] + modelViewMatrix.values[15] + y * modelViewMatrix.values[7]);
        float sx = z * modelViewMatrix.values[8]
                + (modelViewMatrix.values[12] + modelViewMatrix.values[0] * x + y * modelViewMatrix.values[4]);
        float sy = modelViewMatrix.values[5] * y + (modelViewMatrix.values[1] * x + modelViewMatrix.values[13])
                + modelViewMatrix.values[9] * z;
        float depth = x * tempMatrix.values[2] + tempMatrix.values[14] + tempMatrix.values[6] * y + tempMatrix.values[10] * z;
        fs[0] = sx * halfWidth / w + centerX;
        fs[1] = centerY + halfHeight * sy / w;
        fs[2] = depth;
    }

    /**
     * Like projectPointNoClip, but a point outside -w..w in z, x or y writes NaN to all three
     * slots, which callers can detect with Float.isNaN.
     */
    @Override
    public final void projectPoint(float x, float y, float z, float[] fs) {
        float cz = z * modelViewMatrix.values[10]
                + (modelViewMatrix.values[2] * x + modelViewMatrix.values[14] + modelViewMatrix.values[6] * y);
        float w = z * modelViewMatrix.values[11]
                + (modelViewMatrix.values[15] + modelViewMatrix.values[3] * x + y * modelViewMatrix.values[7]);
        if ((!(cz < -w)) && (!(cz > w))) {
            float cx = modelViewMatrix.values[12] + x * modelViewMatrix.values[0] + y * modelViewMatrix.values[4]
                    + z * modelViewMatrix.values[8];
            if ((!(cx < -w)) && (!(cx > w))) {
                float cy = modelViewMatrix.values[5] * y + (modelViewMatrix.values[13] + x * modelViewMatrix.values[1])
                        + modelViewMatrix.values[9] * z;
                if ((!(cy < -w)) && (!(cy > w))) {
                    float objZ = tempMatrix.values[10] * z
                            + (x * tempMatrix.values[2] + tempMatrix.values[14] + tempMatrix.values[6] * y);
                    fs[0] = centerX + cx * halfWidth / w;
                    fs[1] = halfHeight * cy / w + centerY;
                    fs[2] = objZ;
                } else {
                    fs[0] = fs[1] = fs[2] = Float.NaN;
                }
            } else {
                fs[0] = fs[1] = fs[2] = Float.NaN;
            }
        } else {
            fs[0] = fs[1] = fs[2] = Float.NaN;
        }
    }

    /**
     * Applies to the calling thread's context only, while beginWaterPass changes every context.
     */
    @Override
    public final void setWaterTile(int depth, WaterTile waterTile) {
        RenderContext meshTransform;
        meshTransform = getThreadContext(Thread.currentThread());
        meshTransform.waterDepth = depth * 1450505545;
        meshTransform.fogColour = -1634857629 * waterTile.fogColor;
        meshTransform.waterFogDepth = -296597081 * waterTile.fogDepth;
    }

    /**
     * Replaces the context array with count new contexts; none has an owner until bindMainThread
     * runs.
     */
    private void createThreads(int count) {
        threadCount = count * 877981865;
        renderThreads = new RenderContext[-922307687 * threadCount];
        for (int i = 0; i < threadCount * -922307687; i++)
            renderThreads[i] = new RenderContext(this);

    }

    /**
     * Bit 1 fills the colour buffer in mode 0 and bit 2 resets depth; example: flags 3 does both.
     * Both respect the clip, so only the clip rectangle is cleared.
     */
    @Override
    public final void clearBuffers(int flags, int color) {
        if ((flags & 1) != 0)
            this.fillRect(0, 0, 692106883 * width, height * 918677455, color, 0);
        if ((flags & 2) != 0)
            this.clearDepth();
    }

    @Override
    public final void setAtmosphere(float azimuth, float angle, float steepness) {
    }

    /**
     * Order is left, top, right, bottom; right and bottom are exclusive.
     */
    @Override
    public final void getClip(int i[]) {
        i[0] = -912871679 * clipMinX;
        i[1] = clipMinY * -1278653805;
        i[2] = -1416794725 * clipMaxX;
        i[3] = clipMaxY * 63686679;
    }

    /**
     * Any glyph with per-pixel alphas marks the font as alpha. With bool set, an alpha font gets
     * GlyphBlitter and any other SpriteGlyphRenderer; without it, an alpha font throws
     * IllegalArgumentException and any other gets GlyphRenderer.
     */
    @Override
    public final TextPainter createTextPainter(Font font, Sprite fontCharacter[], boolean bool) {
        int[] widths = new int[fontCharacter.length];
        int[] heights = new int[fontCharacter.length];
        boolean alpha = false;
        for (int i = 0; i < fontCharacter.length; i++) {
            widths[i] = fontCharacter[i].width;
            heights[i] = fontCharacter[i].height;
            if (fontCharacter[i].alphas != null)
                alpha = true;

        }
        if (bool) {
            if (alpha)
                return new GlyphBlitter(this, font, fontCharacter, widths, heights);
            return new SpriteGlyphRenderer(this, font, fontCharacter, widths, heights);
        }
        if (alpha)
            throw new IllegalArgumentException("");
        return new GlyphRenderer(this, font, fontCharacter, widths, heights);
    }

    /**
     * Copies a w by h block row by row without clipping; without a colour buffer this throws
     * IllegalStateException.
     */
    @Override
    public final int[] readPixels(int x, int y, int w, int h) {
        if (pixels == null)
            throw new IllegalStateException("");
        int[] is = new int[w * h];
        int index = 0;
        for (int row = 0; row < h; row++) {
            int rowOff = x + width * 692106883 * (y + row);
            for (int col = 0; col < w; col++)
                is[index++] = pixels[col + rowOff];

        }
        return is;
    }

    @Override
    public final void deactivate() {
    }

    /**
     * Pairs with exitWater: each context saves its fog colour, takes the tile's fog colour and
     * depth, and is marked underwater.
     */
    @Override
    public final void beginWaterPass(WaterTile waterTile) {
        RenderContext meshTransform;
        for (int i = 0; i < renderThreads.length; i++) {
            meshTransform = renderThreads[i];
            meshTransform.savedFogColor = 329691201 * meshTransform.fogColour;
            meshTransform.waterDepth = -1450505545;
            meshTransform.fogColour = waterTile.fogColor * -1634857629;
            meshTransform.waterFogDepth = waterTile.fogDepth * -296597081;
            meshTransform.underwater = true;
        }
    }

    @Override
    public final void endPostProcessing() {
    }

    @Override
    public final void beginPostProcessing(int x, int y, int w, int h) {
    }

    /**
     * Advances scrolling textures and trims both caches. Only textures fetched since the previous
     * call (dirty) accumulate time; once 50 units have built up, the texture scrolls by offsets
     * from its speed and drift, and whole 50-unit steps leave its counter. Example: elapsed 100,
     * speed 64 on a small texture gives shiftX = 0.1·64/64·64 = 6.4, cast to 6.
     */
    @Override
    public final void setTime(int time) {
        int elapsed = time - (lastTickTime * -1633713343);
        for (CachedTexture texture = (CachedTexture) tileCache
                .first(); texture != null; texture = (CachedTexture) tileCache.next()) {
            if (texture.dirty) {
                texture.elapsed += elapsed;
                int timeStep;
                if ((timeStep = texture.elapsed / 50) > 0) {
                    TextureDef definition = model.getTexture(texture.spriteId);
                    float scale = definition.isSmall ? 64.0F : 128.0F;
                    // The shift uses this call's elapsed time, not the accumulated counter.
                    int shiftX = (int) (elapsed / 1000.0F * definition.speed / 64.0F * scale);
                    int shiftY = (int) (scale * (definition.drift * (elapsed / 1000.0F) / 64.0F));
                    // scroll the texture by copying into the shared buffer and swapping
                    if (shiftX != 0 || shiftY != 0) {
                        // The shared scratch buffer is replaced only when its size differs from
                        // this texture's.
                        if (CachedTexture.scrollBuffer == null || CachedTexture.scrollBuffer.length != texture.pixels.length)
                            CachedTexture.scrollBuffer = new int[texture.pixels.length];
                        int length = texture.pixels.length;
                        // The masks rely on side and pixel count being powers of two; example:
                        // side 64 and shiftX 3 make column c read source column (c + 3) & 63,
                        // wrapping at the edge.
                        int columnMask = texture.size - 1;
                        int rowShift = texture.size * shiftY;
                        int lengthMask = length - 1;
                        for (int rowStart = 0; rowStart < length; rowStart += texture.size) {
                            // Rows wrap the same way through the whole-array mask.
                            int source = rowStart + rowShift & lengthMask;
                            for (int col = 0; col < texture.size; col++)
                                CachedTexture.scrollBuffer[rowStart + col] = texture.pixels[source + (col + shiftX & columnMask)];
                        }
                        // Swapping the arrays makes the old pixels the next scratch buffer, so
                        // nothing is copied back; the texture's pixels field now refers to a
                        // different array.
                        int[] previous = texture.pixels;
                        texture.pixels = CachedTexture.scrollBuffer;
                        CachedTexture.scrollBuffer = previous;
                    }
                    texture.elapsed -= timeStep * 50;
                }
                texture.dirty = false;
            }
        }
        // Stored for the next call's difference.
        lastTickTime = time * -1260974911;
        // Pruning runs on every call, passing 5 to both caches.
        spriteCache.prune(5);
        tileCache.prune(5);
    }

    /**
     * Draws a solid line in modes 0-2. Horizontal and vertical lines become runs through drawLine
     * and drawTransparentLine; others walk the major axis in 16.16 fixed point, trimmed to the
     * clip along that axis before the walk and tested per pixel on the minor axis.
     */
    @Override
    public final void drawLineSegment(int startX, int startY, int endX, int endY, int rgba, int alphaType) {
        if (pixels == null)
            return;
        endX -= startX;
        if ((endY -= startY) == 0) {
            if (endX >= 0)
                drawLine(startX, startY, endX + 1, rgba, alphaType);
            else
                drawLine(startX + endX, startY, -endX + 1, rgba, alphaType);
            return;
        }
        if (endX == 0) {
            if (endY >= 0)
                drawTransparentLine(startX, startY, endY + 1, rgba, alphaType);
            else
                drawTransparentLine(startX, startY + endY, 1 - endY, rgba, alphaType);
            return;
        }
        // Swapping end points leaves the major delta positive, so both walks step forward.
        if (endX + endY < 0) {
            startX += endX;
            endX = -endX;
            startY += endY;
            endY = -endY;
        }
        if (endX > endY) {
            startY = (startY << 16) + 32768;
            endY <<= 16;
            int step = (int) Math.floor(0.5 + (double) endY / endX);
            endX += startX;
            if (startX < clipMinX * -912871679) {
                // Same slope-keeping start adjustment as in the shape-limited line.
                startY += step * (clipMinX * -912871679 - startX);
                startX = clipMinX * -912871679;
            }
            if (endX >= clipMaxX * -1416794725)
                endX = -1416794725 * clipMaxX - 1;
            int alpha = rgba >>> 24;
            if (alphaType == 0 || 1 == alphaType && alpha == 255) {
                for (; startX <= endX; startX++) {
                    int row;
                    if ((row = startY >> 16) >= -1278653805 * clipMinY && row < clipMaxY * 63686679)
                        pixels[startX + row * (692106883 * width)] = rgba;
                    startY += step;
                }

            } else if (1 == alphaType) {
                rgba = (alpha << 24) + ((alpha * (rgba & 0xff00) >> 8 & 0xff00) + (alpha * (rgba & 0xff00ff) >> 8 & 0xff00ff));
                int inv = 256 - alpha;
                for (; startX <= endX; startX++) {
                    int row;
                    if ((row = startY >> 16) >= clipMinY * -1278653805 && row < clipMaxY * 63686679) {
                        int p = startX + row * (width * 692106883);
                        int dst = pixels[p];
                        dst = (inv * (dst & 0xff00) >> 8 & 0xff00) + ((dst & 0xff00ff) * inv >> 8 & 0xff00ff);
                        pixels[p] = rgba + dst;
                    }
                    startY += step;
                }

            } else {
                if (2 != alphaType)
                    throw new IllegalArgumentException();
                for (; startX <= endX; startX++) {
                    int row;
                    if ((row = startY >> 16) >= clipMinY * -1278653805 && row < clipMaxY * 63686679) {
                        int p = row * (692106883 * width) + startX;
                        int dst = pixels[p];
                        int sum = rgba + dst;
                        int low = (dst & 0xff00ff) + (rgba & 0xff00ff);
                        dst = (sum - low & 0x10000) + (low & 0x1000100);
                        pixels[p] = sum - dst | dst - (dst >>> 8);
                    }
                    startY += step;
                }

            }
            return;
        }
        startX = (startX << 16) + 32768;
        endX <<= 16;
        int step = (int) Math.floor(0.5 + (double) endX / endY);
        endY += startY;
        if (startY < clipMinY * -1278653805) {
            startX += (clipMinY * -1278653805 - startY) * step;
            startY = clipMinY * -1278653805;
        }
        if (endY >= 63686679 * clipMaxY)
            endY = clipMaxY * 63686679 - 1;
        int alpha = rgba >>> 24;
        if (alphaType == 0 || 1 == alphaType && alpha == 255) {
            for (; startY <= endY; startY++) {
                int col;
                if ((col = startX >> 16) >= clipMinX * -912871679 && col < clipMaxX * -1416794725)
                    pixels[width * 692106883 * startY + col] = rgba;
                startX += step;
            }

        } else if (1 == alphaType) {
            rgba = ((rgba & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((rgba & 0xff00) * alpha >> 8 & 0xff00) + (alpha << 24);
            int inv = 256 - alpha;
            for (; startY <= endY; startY++) {
                int col;
                if ((col = startX >> 16) >= -912871679 * clipMinX && col < -1416794725 * clipMaxX) {
                    int p = col + 692106883 * width * startY;
                    int dst = pixels[p];
                    dst = (inv * (dst & 0xff00ff) >> 8 & 0xff00ff) + (inv * (dst & 0xff00) >> 8 & 0xff00);
                    pixels[col + startY * (692106883 * width)] = rgba + dst;
                }
                startX += step;
            }

        } else {
            if (2 != alphaType)
                throw new IllegalArgumentException();
            for (; startY <= endY; startY++) {
                int col;
                if ((col = startX >> 16) >= clipMinX * -912871679 && col < clipMaxX * -1416794725) {
                    int p = col + startY * (width * 692106883);
                    int dst = pixels[p];
                    int sum = rgba + dst;
                    int low = (dst & 0xff00ff) + (rgba & 0xff00ff);
                    dst = (sum - low & 0x10000) + (low & 0x1000100);
                    pixels[p] = sum - dst | dst - (dst >>> 8);
                }
                startX += step;
            }

        }
    }

    /**
     * Returns the definition's blend mode, decoded.
     */
    final int getBlendMode(int spriteId) {
        TextureDef definition = model.getTexture(spriteId);
        return definition.blendMode * -2138060883;
    }

    /**
     * Returns a new Matrix44 built from the camera matrix.
     */
    @Override
    public final Matrix44 getCameraMatrix() {
        return new Matrix44(projectionMatrix);
    }

    /**
     * Vertical dashed run of length pixels from (x, y), with dash and gap in whole pixels; the
     * phase advances one per pixel even on rows outside the clip, so the pattern does not shift.
     * Alpha 255 writes the colour and any other alpha blends; there is no additive mode.
     */
    private void drawDashedVerticalLine(int x, int y, int length, int rgb, int dashLength, int gapLength, int dashPhase) {
        if (pixels == null || x < clipMinX * -912871679 || x >= -1416794725 * clipMaxX)
            return;
        int start = width * 692106883 * y + x;
        int alpha = rgb >>> 24;
        int period = gapLength + dashLength;
        int phase = dashPhase % period;
        if (255 == alpha) {
            for (int i = 0; i < length; i++) {
                if (i + y >= -1278653805 * clipMinY && y + i < clipMaxY * 63686679 && phase < dashLength)
                    pixels[i * (692106883 * width) + start] = rgb;
                phase++;
                phase %= period;
            }

        } else {
            rgb = (alpha * (rgb & 0xff00) >> 8 & 0xff00) + ((rgb & 0xff00ff) * alpha >> 8 & 0xff00ff) + (alpha << 24);
            int inv = 256 - alpha;
            for (int i = 0; i < length; i++) {
                if (i + y >= clipMinY * -1278653805 && i + y < 63686679 * clipMaxY && phase < dashLength) {
                    int p = i * (692106883 * width) + start;
                    int dst = pixels[p];
                    dst = ((dst & 0xff00ff) * inv >> 8 & 0xff00ff) + ((dst & 0xff00) * inv >> 8 & 0xff00);
                    pixels[p] = rgb + dst;
                }
                phase++;
                phase %= period;
            }

        }
    }

    /**
     * Intersects the clip with the given rectangle: each bound only moves inward. Example: a clip
     * of 0..640 narrowed by (10, 0, 700, 480) becomes 10..640.
     */
    @Override
    public final void narrowClip(int x0, int y0, int x1, int y1) {
        if (-912871679 * clipMinX < x0)
            clipMinX = x0 * -1291169535;
        if (clipMinY * -1278653805 < y0)
            clipMinY = y0 * 104031131;
        if (clipMaxX * -1416794725 > x1)
            clipMaxX = x1 * -1912131437;
        if (63686679 * clipMaxY > y1)
            clipMaxY = y1 * 1656090535;
        updateViewport();
    }

    /**
     * Horizontal counterpart of drawDashedVerticalLine, with per-pixel clipping in x.
     */
    private void drawDashedHorizontalLine(int x, int y, int length, int rgb, int dashLength, int gapLength, int dashPhase) {
        if (pixels == null || y < clipMinY * -1278653805 || y >= 63686679 * clipMaxY)
            return;
        int start = y * (692106883 * width) + x;
        int alpha = rgb >>> 24;
        int period = gapLength + dashLength;
        int phase = dashPhase % period;
        if (255 == alpha) {
            for (int i = 0; i < length; i++) {
                if (i + x >= -912871679 * clipMinX && i + x < -1416794725 * clipMaxX && phase < dashLength)
                    pixels[i + start] = rgb;
                phase++;
                phase %= period;
            }

        } else {
            rgb = (alpha << 24) + (((rgb & 0xff00ff) * alpha >> 8 & 0xff00ff) + ((rgb & 0xff00) * alpha >> 8 & 0xff00));
            int inv = 256 - alpha;
            for (int i = 0; i < length; i++) {
                if (i + x >= -912871679 * clipMinX && i + x < -1416794725 * clipMaxX && phase < dashLength) {
                    int dst = pixels[start + i];
                    dst = ((dst & 0xff00ff) * inv >> 8 & 0xff00ff) + (inv * (dst & 0xff00) >> 8 & 0xff00);
                    pixels[start + i] = rgb + dst;
                }
                phase++;
                phase %= period;
            }

        }
    }

    /**
     * Creates an empty byte-indexed Sprite of the given size with a one-entry palette.
     */
    @Override
    public final RenderNode createRenderTarget(int width, int height) {
        Sprite sprite = new Sprite();
        sprite.width = width;
        sprite.height = height;
        sprite.pixels = new byte[width * height];
        sprite.palette = new int[1];
        return sprite;
    }

    @Override
    public final int getAvailableMemory() {
        return 0;
    }

    @Override
    public final boolean supportsExtendedLoading() {
        return false;
    }

    /**
     * Rebuilds the context for the calling thread after setting both PixelMesh limits to 10000;
     * with more than one context this throws IllegalStateException instead. Each new context's
     * buffers are reset before return.
     */
    @Override
    public final void resetState() {
        PixelMesh.vertexLimit = 10000;
        PixelMesh.faceLimit = 10000;
        if (-922307687 * threadCount > 1)
            throw new IllegalStateException();
        createThreads(threadCount * -922307687);
        bindMainThread();
        for (int i = 0; i < threadCount * -922307687; i++)
            renderThreads[i].resetBuffers();
    }

    /**
     * The id moves from third to last position for PixelMesh.
     */
    @Override
    public final MeshBuffer createMesh(Model sourceModel, int flags, int id, int ambient, int contrast) {
        return new PixelMesh(this, sourceModel, flags, ambient, contrast, id);
    }

    /**
     * Picks the sprite type from the pixels: any alpha other than 0 or 255 needs AlphaSprite,
     * otherwise ColorKeySprite is used. The scan stops at the first such pixel.
     */
    @Override
    public final RectBase createSprite(int is[], int scanWidth, int width, int height, boolean bool) {
        boolean hasAlpha = false;
        int pixelIndex = 0;
        int row = 0;
        for (; row < height; row++) {
            int col = 0;
            do {
                if (col >= width) {
                    break;
                }
                int alpha = is[pixelIndex++] >>> 24;
                if (alpha != 0 && 255 != alpha) {
                    hasAlpha = true;
                    break;
                }
                col++;
            } while (true);
            if (hasAlpha) {
                break;
            }
        }

        if (hasAlpha)
            return new AlphaSprite(this, is, 0, scanWidth, width, height, bool);
        return new ColorKeySprite(this, is, 0, scanWidth, width, height, bool);
    }

    @Override
    public final FrameTarget createSurface() {
        return new SurfaceTarget(this);
    }

    @Override
    public final boolean supportsDepthTextures() {
        return false;
    }

    /**
     * Returns the frustum outcode of a segment: bits 1/2 for x, 4/8 for y and 16/32 for z,
     * set when both end points lie outside the same plane.
     */
    @Override
    public final int computeOutcode(int x0, int y0, int z0, int x1, int y1, int z1) {
        // Only whole-segment rejection: a bit is set only when both end points lie beyond the same
        // plane. Example: both end points with clip x below -w set bit 1, while a segment crossing
        // that plane sets nothing for it.
        int code = 0;
        float za = z0 * modelViewMatrix.values[10]
                + (modelViewMatrix.values[6] * y0 + (x0 * modelViewMatrix.values[2] + modelViewMatrix.values[14]));
        float zb = z1 * modelViewMatrix.values[10]
                + (modelViewMatrix.values[6] * y1 + (modelViewMatrix.values[14] + x1 * modelViewMatrix.values[2]));
        float wa = x0 * modelViewMatrix.values[3] + modelViewMatrix.values[15] + modelViewMatrix.values[7] * y0
                + z0 * modelViewMatrix.values[11];
        float wb = x1 * modelViewMatrix.values[3] + modelViewMatrix.values[15] + modelViewMatrix.values[7] * y1
                + modelViewMatrix.values[11] * z1;
        if (za < -wa && zb < -wb)
            code = 16;
        else if (za > wa && zb > wb)
            code = 32;
        float xa = modelViewMatrix.values[4] * y0 + (modelViewMatrix.values[12] + modelViewMatrix.values[0] * x0)
                + modelViewMatrix.values[8] * z0;
        float xb = modelViewMatrix.values[8] * z1
                + (x1 * modelViewMatrix.values[0] + modelViewMatrix.values[12] + modelViewMatrix.values[4] * y1);
        if (xa < -wa && xb < -wb)
            code |= 1;
        if (xa > wa && xb > wb)
            code |= 2;
        float ya = y0 * modelViewMatrix.values[5] + (modelViewMatrix.values[1] * x0 + modelViewMatrix.values[13])
                + modelViewMatrix.values[9] * z0;
        float yb = x1 * modelViewMatrix.values[1] + modelViewMatrix.values[13] + y1 * modelViewMatrix.values[5]
                + modelViewMatrix.values[9] * z1;
        if (ya < -wa && yb < -wb)
            code |= 4;
        if (ya > wa && yb > wb)
            code |= 8;
        return code;
    }

    /**
     * Sets fog on every context. The colour is cut to RGB and each channel raised to at least 2;
     * example: 0x000100 becomes 0x020202. Fog is enabled when fogStart is not negative, with range
     * fogEnd - fogStart.
     */
    @Override
    public final void setFog(int color, int fogStart, int fogEnd) {
        for (int i = 0; i < renderThreads.length; i++) {
            RenderContext meshTransform;
            meshTransform = renderThreads[i];
            meshTransform.fogColour = 1903335279 * (color & 0xffffff);
            int r;
            if ((r = 688695183 * meshTransform.fogColour >>> 16 & 0xff) < 2)
                r = 2;

            int g;
            if ((g = 688695183 * meshTransform.fogColour >> 8 & 0xff) < 2)
                g = 2;

            int b;
            if ((b = meshTransform.fogColour * 688695183 & 0xff) < 2)
                b = 2;

            meshTransform.fogColour = (r << 16 | g << 8 | b) * 1903335279;
            meshTransform.fogEnabled = fogStart >= 0;
            meshTransform.fogStart = fogStart;
            meshTransform.fogRange = fogEnd - fogStart;
        }
    }

    /**
     * Turns a palette glyph into a sprite. With bool set and no alphas, the indices and palette
     * are copied into an IndexedSprite; with alphas, each pixel takes its palette colour with that
     * alpha in the top byte; otherwise palette colour 0 becomes fully transparent and any other is
     * made opaque. The glyph's offsets and padding then set the sprite's viewport.
     */
    @Override
    public final RectBase createSprite(Sprite fontCharacter, boolean bool) {
        int[] palette = fontCharacter.palette;
        byte[] mask = fontCharacter.pixels;
        int w = fontCharacter.width;
        int h = fontCharacter.height;
        TriangleRasterizer sprite;
        if (bool && fontCharacter.alphas == null) {
            int[] copy = new int[palette.length];
            byte[] mask2 = new byte[h * w];
            for (int row = 0; row < h; row++) {
                int off = row * w;
                for (int col = 0; col < w; col++)
                    mask2[off + col] = mask[col + off];

            }

            for (int k = 0; k < palette.length; k++)
                copy[k] = palette[k];

            sprite = new IndexedSprite(this, mask2, copy, w, h);
        } else {
            int[] argb = new int[h * w];
            byte[] alphas;
            if ((alphas = fontCharacter.alphas) != null) {
                for (int row = 0; row < h; row++) {
                    int off = w * row;
                    for (int col = 0; col < w; col++)
                        argb[off + col] = palette[mask[off + col] & 0xff] | alphas[col + off] << 24;

                }

                sprite = new AlphaSprite(this, argb, w, h);
            } else {
                for (int row = 0; row < h; row++) {
                    int off = row * w;
                    for (int col = 0; col < w; col++) {
                        int c = palette[mask[off + col] & 0xff];
                        argb[off + col] = c != 0 ? 0xff000000 | c : 0;
                    }

                }

                sprite = new ColorKeySprite(this, argb, w, h);
            }
        }
        sprite.setViewport(fontCharacter.offsetX, fontCharacter.offsetY, fontCharacter.paddingRight, fontCharacter.paddingBottom);
        return sprite;
    }

    /**
     * Returns no skybox.
     */
    @Override
    public final SceneNodeBase createSkybox(int a, int b, int c, int d, int e, int f) {
        return null;
    }

    /**
     * Bits of mask set in neither flags nor 0x20800. Example: flags 0 with mask 0x801 gives 0x1.
     */
    @Override
    public final int getMissingFlags(int flags, int mask) {
        return (flags | 0x20800) & mask ^ mask;
    }

    /**
     * Same quad construction as the overload taking a mode, always with tintOverride 255 minus the
     * colour's alpha.
     */
    @Override
    public final void drawLine(int x, int y, int endX, int endY, int rgba, int lineWidth) {
        if (pixels == null)
            return;
        Rasterizer state = getThreadContext(Thread.currentThread()).rasterizer;
        int dx = endX - x;
        int dy = endY - y;
        int xLength = dx >= 0 ? dx : -dx;
        int yLength = dy >= 0 ? dy : -dy;
        int maxd = xLength;
        if (xLength < yLength)
            maxd = yLength;
        if (maxd == 0)
            return;
        int sx = (dx << 16) / maxd;
        int sy = (dy << 16) / maxd;
        dx += sx >> 16;
        dy += sy >> 16;
        if (sy <= sx)
            sx = -sx;
        else
            sy = -sy;
        int a1 = (sy * lineWidth) >> 17;
        int a2 = (sy * lineWidth + 1) >> 17;
        int b1 = (sx * lineWidth) >> 17;
        int b2 = (1 + (lineWidth * sx)) >> 17;
        x -= state.getOriginX();
        y -= state.getOriginY();
        int p1 = a1 + x;
        int p2 = x - a2;
        int p3 = x + dx - a2;
        int p4 = a1 + (x + dx);
        int q1 = y + b1;
        int q2 = y - b2;
        int q3 = dy + y - b2;
        int q4 = y + dy + b1;
        state.tintOverride = 255 - (rgba >>> 24);
        setDepthBufferEnabled(false);
        state.clipped = p1 < 0 || p1 > state.viewSize || p2 < 0 || p2 > state.viewSize || p3 < 0
                || p3 > state.viewSize;
        state.drawTriangle(true, false, false, q1, q2, q3, p1, p2, p3, 100F, 100F, 100F, rgba);
        state.clipped = p1 < 0 || p1 > state.viewSize || p3 < 0 || p3 > state.viewSize || p4 < 0
                || p4 > state.viewSize;
        state.drawTriangle(true, false, false, q1, q3, q4, p1, p3, p4, 100F, 100F, 100F, rgba);
        setDepthBufferEnabled(true);
    }

    /**
     * fillCircle with an optional depth test: when depthCheck is set, a pixel is drawn only where
     * depth is below the stored value, and depth itself is never written. depthCheck must be false
     * when there is no depth buffer.
     */
    private void fillCircleDepth(boolean depthCheck, int x, int y, float depth, int radius, int rgb, int alphaType) {
        if (pixels == null)
            return;
        if (radius < 0)
            radius = -radius;
        int top;
        if ((top = y - radius) < -1278653805 * clipMinY)
            top = -1278653805 * clipMinY;
        int bottom;
        if ((bottom = 1 + (radius + y)) > 63686679 * clipMaxY)
            bottom = 63686679 * clipMaxY;
        int row = top;
        int rSq = radius * radius;
        int xs = 0;
        int d1 = y - row;
        int d2 = d1;
        int d3;
        int d4 = (d3 = d1 * d1) - d2;
        if (y > bottom)
            y = bottom;
        int alpha = rgb >>> 24;
        if (alphaType == 0 || 1 == alphaType && 255 == alpha) {
            while (row < y) {
                for (; d4 <= rSq || d3 <= rSq; d3 += xs + xs, d4 += xs++ + xs) {
                }
                int x0;
                if ((x0 = 1 + (x - xs)) < clipMinX * -912871679)
                    x0 = clipMinX * -912871679;
                int x1;
                if ((x1 = xs + x) > clipMaxX * -1416794725)
                    x1 = -1416794725 * clipMaxX;
                int p = row * (692106883 * width) + x0;
                for (int col = x0; col < x1; col++) {
                    if (!depthCheck || depth < depthBuffer[p])
                        pixels[p] = rgb;
                    p++;
                }

                row++;
                d3 -= d2-- + d2;
                d4 -= d2 + d2;
            }
            xs = radius;
            int neg = row - y;
            d2 = neg;
            d3 = (d4 = neg * neg + rSq) - xs;
            d4 -= d2;
            while (row < bottom) {
                for (; d4 > rSq && d3 > rSq; d4 -= xs-- + xs, d3 -= xs + xs) {
                }
                int x0;
                if ((x0 = x - xs) < clipMinX * -912871679)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = x + xs) > -1416794725 * clipMaxX - 1)
                    x1 = clipMaxX * -1416794725 - 1;
                int p = x0 + row * (692106883 * width);
                for (int col = x0; col <= x1; col++) {
                    if (!depthCheck || depth < depthBuffer[p])
                        pixels[p] = rgb;
                    p++;
                }

                row++;
                d4 += d2 + d2;
                d3 += d2++ + d2;
            }
        } else if (1 == alphaType) {
            rgb = (alpha * (rgb & 0xff00ff) >> 8 & 0xff00ff) + ((rgb & 0xff00) * alpha >> 8 & 0xff00) + (alpha << 24);
            int inv = 256 - alpha;
            while (row < y) {
                for (; d4 <= rSq || d3 <= rSq; d3 += xs + xs, d4 += xs++ + xs) {
                }
                int x0;
                if ((x0 = x - xs + 1) < -912871679 * clipMinX)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = x + xs) > clipMaxX * -1416794725)
                    x1 = -1416794725 * clipMaxX;
                int p = x0 + row * (692106883 * width);
                for (int col = x0; col < x1; col++) {
                    if (!depthCheck || depth < depthBuffer[p]) {
                        int dst = pixels[p];
                        dst = ((dst & 0xff00) * inv >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                        pixels[p] = dst + rgb;
                    }
                    p++;
                }

                row++;
                d3 -= d2-- + d2;
                d4 -= d2 + d2;
            }
            xs = radius;
            int neg = -d2;
            d2 = neg;
            d3 = (d4 = neg * neg + rSq) - xs;
            d4 -= d2;
            while (row < bottom) {
                for (; d4 > rSq && d3 > rSq; d4 -= xs-- + xs, d3 -= xs + xs) {
                }
                int x0;
                if ((x0 = x - xs) < -912871679 * clipMinX)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = xs + x) > -1416794725 * clipMaxX - 1)
                    x1 = -1416794725 * clipMaxX - 1;
                int p = row * (692106883 * width) + x0;
                for (int col = x0; col <= x1; col++) {
                    if (!depthCheck || depth < depthBuffer[p]) {
                        int dst = pixels[p];
                        dst = ((dst & 0xff00) * inv >> 8 & 0xff00) + (inv * (dst & 0xff00ff) >> 8 & 0xff00ff);
                        pixels[p] = dst + rgb;
                    }
                    p++;
                }

                row++;
                d4 += d2 + d2;
                d3 += d2++ + d2;
            }
        } else if (2 == alphaType) {
            while (row < y) {
                for (; d4 <= rSq || d3 <= rSq; d3 += xs + xs, d4 += xs++ + xs) {
                }
                int x0;
                if ((x0 = x - xs + 1) < -912871679 * clipMinX)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = x + xs) > -1416794725 * clipMaxX)
                    x1 = -1416794725 * clipMaxX;
                int p = x0 + width * 692106883 * row;
                for (int col = x0; col < x1; col++) {
                    if (!depthCheck || depth < depthBuffer[p]) {
                        int dst = pixels[p];
                        int sum = dst + rgb;
                        int low = (dst & 0xff00ff) + (rgb & 0xff00ff);
                        dst = (low & 0x1000100) + (sum - low & 0x10000);
                        pixels[p] = sum - dst | dst - (dst >>> 8);
                    }
                    p++;
                }

                row++;
                d3 -= d2-- + d2;
                d4 -= d2 + d2;
            }
            xs = radius;
            d2 = -d2;
            d3 = (d4 = rSq + d2 * d2) - xs;
            d4 -= d2;
            while (row < bottom) {
                for (; d4 > rSq && d3 > rSq; d4 -= xs-- + xs, d3 -= xs + xs) {
                }
                int x0;
                if ((x0 = x - xs) < clipMinX * -912871679)
                    x0 = -912871679 * clipMinX;
                int x1;
                if ((x1 = xs + x) > clipMaxX * -1416794725 - 1)
                    x1 = -1416794725 * clipMaxX - 1;
                int p = width * 692106883 * row + x0;
                for (int col = x0; col <= x1; col++) {
                    if (!depthCheck || depth < depthBuffer[p]) {
                        int dst = pixels[p];
                        int sum = dst + rgb;
                        int low = (rgb & 0xff00ff) + (dst & 0xff00ff);
                        dst = (low & 0x1000100) + (sum - low & 0x10000);
                        pixels[p] = sum - dst | dst - (dst >>> 8);
                    }
                    p++;
                }
                row++;
                d4 += d2 + d2;
                d3 += d2++ + d2;
            }
        } else
            throw new IllegalArgumentException();
    }

    // ---- members the software ground (TerrainChunk) reads ----

    /** The host's textures (AbstractRenderer.model), under the name the ground reads them by. */
    final TextureSource textures = this.model;

    /** The drawing context of a thread, as getThreadContext gives it. */
    final RenderContext meshTransformFor(Thread thread) {
        return getThreadContext(thread);
    }

    /** The HSL colour a texture averages to; the ground draws textured faces in it, shaded per corner. */
    final int resolveTexture(int textureId) {
        // The id is cut to 16 bits before lookup, and only the low 16 bits of the average colour
        // are returned.
        return this.model.getTexture(textureId & 0xffff).averageColour & 0xffff;
    }
}

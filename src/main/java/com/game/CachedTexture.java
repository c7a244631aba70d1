package com.game;

/**
 * Pixels of one texture as the software toolkit draws them, kept in PixelCanvas's texture cache
 * and scrolled there while the texture animates.
 */
final class CachedTexture {

    /** Scratch array that scrolling swaps with a texture's pixels. */
    static int[] scrollBuffer;

    final int spriteId;
    /** Width and height in texels, a power of two. */
    final int size;
    /**
     * Not final, so scrolling can swap this array with scrollBuffer.
     */
    int[] pixels;
    /** Whether any pixel has an alpha below 255, so draws must blend. */
    final boolean hasAlpha;
    /** Set by each use, cleared by the update that animates it. */
    boolean dirty;
    /** Time built up towards the next scroll step. */
    int elapsed;

    /**
     * The array is stored as given. hasAlpha is taken from the caller, not computed from the
     * pixels.
     */
    CachedTexture(int spriteId, int size, int[] pixels, boolean hasAlpha) {
        this.spriteId = spriteId;
        this.size = size;
        this.pixels = pixels;
        this.hasAlpha = hasAlpha;
    }
}

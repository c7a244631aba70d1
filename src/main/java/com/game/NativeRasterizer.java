/*
 * Java side of a rasterizer whose work is done in native code. Its overrides forward their
 * arguments to native methods, always passing 0L as the handle, so all pixel and clip state lives
 * on the native side; release is the only override that does nothing. The three constructors
 * differ only in which native initializer they call: palette-indexed pixels with alpha (EA), a
 * direct int pixel array (RA), or a bare rectangle (K). Size and clip queries read back through
 * native getters, and each draw method maps onto one native call, sometimes with fixed trailing
 * mode values.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public class NativeRasterizer extends RectBase implements RenderListener, RenderNode {

    @Override
    public void ma(boolean bool) {
        M(0L, bool);
    }

    /**
     * Palette constructor. The offset into the palette, index and alpha arrays is fixed at 0, so
     * the data must start at element 0 of each array.
     */
    NativeRasterizer(ja context, int[] palette, byte[] indices, byte[] alpha, int width, int height, int stride) {
        EA(context, palette, indices, alpha, 0, width, height, stride);
    }

    native void EA(ja context, int[] palette, byte[] indices, byte[] alpha, int offset, int width, int height, int stride);

    /**
     * Direct-colour constructor. Pixels are read from index 0 with the given stride, and the
     * trailing native flag is always false on this path.
     */
    NativeRasterizer(ja context, int[] pixels, int width, int height, int stride) {
        RA(context, pixels, 0, width, height, stride, false);
    }

    native void F(long handle, int[] pixels);

    /**
     * Region constructor. It passes the position, size and flag straight to K, with no pixel data.
     */
    NativeRasterizer(ja context, int x, int y, int width, int height, boolean bool) {
        K(context, x, y, width, height, bool);
    }

    native void K(ja context, int x, int y, int width, int height, boolean bool);

    native void RA(ja context, int[] pixels, int offset, int width, int height, int stride, boolean bool);

    native int ba(long handle);

    @Override
    public final int getHeight() {
        return ba(0L);
    }

    native void ha(long handle, int drawX, int drawY, int scaledWidth, int scaledHeight, int op, int colour, int blendMode, int mode);
    native void FA(long handle, float fromX, float fromY, float toX, float toY, float chunk, float velocity, int count, long offset, int startCycle, int endCycle, boolean emitBurst);
    native void o(long handle, int x, int y, long mask, int maskX, int maskY);
    native int da(long handle);

    @Override
    public final int getClipX() {
        return da(0L);
    }
    native void e(long handle, float srcX, float srcY, float width, float height,
                 float fromX, float fromY, int srcPixel, int dstPixel, int modulus, int h);

    @Override
    public final int getClipY() {
        return GA(0L);
    }

    /**
     * Uses the same native getter as getClipX, so the two always return the same value.
     */
    @Override
    public final int getHandle() {
        return da(0L);
    }

    @Override
    public final void release() {
    }

    /**
     * Resets clipping through j, with clip origin 0,0 and mode 3.
     */
    @Override
    public final void resetClip() {
        j(0L, 0, 0, 3);
    }

    @Override
    public final int getState() {
        // Uses the same native getter as getClipY, so getState and getClipY always agree.
        return GA(0L);
    }
    native int GA(long handle);

    @Override
    public final int getWidth() {
        return WA(0L);
    }
    native int WA(long handle);
    native void j(long handle, int clipX, int clipY, int mode);

    @Override
    public final void drawMasked(int srcX, int srcY, int dstX, int dstY, int countX, int countY) {
        // Arguments reach ea by position in the same order, so dstX and dstY fill ea's width and
        // height slots; the two signatures must change together.
        ea(0L, srcX, srcY, dstX, dstY, countX, countY);
    }
    native void ea(long handle, int srcX, int srcY, int width, int height, int fromX, int fromY);
    native void M(long handle, boolean bool);

    @Override
    public final void setPixels(int[] pixels) {
        F(0L, pixels);
    }

    @Override
    public final void setViewport(int x, int y, int w, int h) {
        // x, y, w and h land, in that order, in the U slots named clipLeft, clipRight, clipTop and
        // clipBottom.
        U(0L, x, y, w, h);
    }
    native void U(long handle, int clipLeft, int clipRight, int clipTop, int clipBottom);
    native void Y(long handle, int destX, int destY, int countX, int countY, int colour);

    @Override
    public final void drawTinted(int destX, int destY, int countX, int countY, int colour) {
        Y(0L, destX, destY, countX, countY, colour);
    }

    @Override
    public final void drawSprite(int x, int y, ClipMask mask, int maskX, int maskY) {
        // o receives x and y, then 0L in its mask slot, then maskX and maskY; the ClipMask object
        // itself is not forwarded.
        o(0L, x, y, 0L, maskX, maskY);
    }

    @Override
    final void drawQuadRaw(float x, float y, float w, float h, float fromAlpha, float toAlpha, int fromRGB, int toRGB, int fromIntensity) {
        // Passes all nine values to e in order and appends 1 as its final argument h.
        e(0L, x, y, w, h, fromAlpha, toAlpha, fromRGB, toRGB, fromIntensity, 1);
    }

    native void aa(long handle, int drawX, int drawY, int drawW, int drawH, int intensity, int xClip, int yClip);

    @Override
    public final void drawBlended(int x, int y, int width, int height, int intensity, int xClip, int yClip) {
        aa(0L, x, y, width, height, intensity, xClip, yClip);
    }

    @Override
    final void drawQuad(float x, float y, float w, float h, float fromX, float fromY, int horizontalORI,
                               ClipMask mask, int maskX, int maskY) {
        // horizontalORI fills FA's count, 0L its offset, and maskX and maskY its start and end
        // cycles; emitBurst is always false and mask is not forwarded.
        FA(0L, x, y, w, h, fromX, fromY, horizontalORI, 0L, maskX, maskY, false);
    }

    @Override
    final void drawRotatedImpl(int drawX, int drawY, int scaledWidth, int scaledHeight, int op, int colour, int blendMode) {
        // Forwards to ha with a trailing mode of 1.
        ha(0L, drawX, drawY, scaledWidth, scaledHeight, op, colour, blendMode, 1);
    }

}

/*
 * Base for an image that can be drawn plainly, scaled, tinted, masked or rotated; its final
 * methods forward to abstract primitives that subclasses supply. The shortcuts fill in mode 1,
 * color 0 and blend mode 1. The rotated variants compute three corners of the image, namely
 * top-left, top-right and bottom-left, turned by an angle about an anchor and scaled. They pass
 * these to drawQuadRaw for a tint or to drawQuad through drawQuadDefault for a clip mask.
 */
package com.game;

import com.util.functional.Splitter;

public abstract class RectBase extends Handler implements Splitter.RenderListener {
    /**
     * Passes mode 1 to drawQuad for the masked rotated draw.
     */
    private void drawQuadDefault(float x0, float y0, float x1, float y1, float x2, float y2, ClipMask mask, int maskX, int maskY) {
        this.drawQuad(x0, y0, x1, y1, x2, y2, 1, mask, maskX, maskY);
    }

    public abstract void setViewport(int x, int y, int width, int height);
    public abstract void setPixels(int[] pixels);
    public abstract int getClipX();
    public abstract int getClipY();
    public abstract int getHeight();
    public abstract void drawTinted(int x, int y, int mode, int color, int blendMode);
    public abstract void resetClip();

    /**
     * Forwards to drawRotatedImpl with mode 1, color 0 and blend mode 1.
     */
    public final void drawScaled(int drawX, int drawY, int scaledWidth, int scaledHeight) {
        this.drawRotatedImpl(drawX, drawY, scaledWidth, scaledHeight, 1, 0, 1);
    }

    public final void drawRotated(int x, int y, int width, int height, int mode, int color, int blendMode) {
        this.drawRotatedImpl(x, y, width, height, mode, color, blendMode);
    }

    abstract void drawRotatedImpl(int x, int y, int width, int height, int mode, int color, int blendMode);

    /**
     * Forwards to drawBlended with mode 1, color 0 and blend mode 1.
     */
    public final void drawSimple(int x, int y, int width, int height) {
        this.drawBlended(x, y, width, height, 1, 0, 1);
    }

    @Override
    public abstract int getWidth();

    /**
     * Does nothing when scale is 0. The anchor is the image point placed at (x, y). The
     * scale-weighted products are divided by 4096, so scale 4096 with angle 0 gives sin 0 and cos
     * 4096, and then x0 = x - anchorX.
     */
    private void drawRotatedQuad(float x, float y, float anchorX, float anchorY, int scale, int angle, int mode, int color) {
        if (scale != 0) {
            // The angle is masked to its low 16 bits, then multiplied by the fixed factor to give
            // the radians that Math.sin and Math.cos take.
            float sin = (float) Math.sin((double) (angle & '\uffff') * 9.587379924285257E-5D) * (float) scale;
            float cos = (float) Math.cos((double) (angle & '\uffff') * 9.587379924285257E-5D) * (float) scale;
            float x0 = (-anchorX * cos + -anchorY * sin) / 4096.0F + x;
            // anchorX is reduced by one here, and x1, x2 and y2 all use the reduced value.
            float y0 = ((anchorX -= 1.0F) * sin + -anchorY * cos) / 4096.0F + y;
            float x1 = (((float) this.getWidth() - anchorX) * cos + -anchorY * sin) / 4096.0F + x;
            float y1 = (-((float) this.getWidth() - anchorX) * sin + -anchorY * cos) / 4096.0F + y;
            float x2 = (-anchorX * cos + ((float) this.getHeight() - anchorY) * sin) / 4096.0F + x;
            float y2 = ((anchorX - 1.0F) * sin + ((float) this.getHeight() - anchorY) * cos) / 4096.0F + y;
            // Forwards the caller's mode and color with blend mode 1.
            this.drawQuadTinted(x0, y0, x1, y1, x2, y2, mode, color, 1);
        }
    }

    /**
     * Rotates about the image centre and passes mode 0 with the given color.
     */
    public final void drawRotatedCenteredTinted(float x, float y, int scale, int angle, int color) {
        this.drawRotatedQuad(x, y, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F, scale, angle, 0, color);
    }

    public final void drawQuadTinted(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int color, int blendMode) {
        this.drawQuadRaw(x0, y0, x1, y1, x2, y2, mode, color, blendMode);
    }

    abstract void drawQuadRaw(float x0, float y0, float x1, float y1, float x2, float y2, int mode, int color, int blendMode);

    abstract void drawQuad(float x0, float y0, float x1, float y1, float x2, float y2, int mode, ClipMask mask, int maskX, int maskY);

    /**
     * Forwards to drawTinted with mode 1, color 0 and blend mode 1.
     */
    public final void drawAt(int drawX, int drawY) {
        this.drawTinted(drawX, drawY, 1, 0, 1);
    }

    // The names other callers use for drawAt, drawRotated and drawSprite.
    public final void draw(int drawX, int drawY) {
        this.drawAt(drawX, drawY);
    }

    public final void draw(int x, int y, int width, int height, int mode, int color, int blendMode) {
        this.drawRotated(x, y, width, height, mode, color, blendMode);
    }

    public final void drawClipped(int x, int y, ClipMask mask, int maskX, int maskY) {
        this.drawSprite(x, y, mask, maskX, maskY);
    }

    public abstract void drawSprite(int x, int y, ClipMask mask, int maskX, int maskY);

    /**
     * Uses the same corner math as drawRotatedQuad, but draws through the clip mask and does
     * nothing when scale is 0.
     */
    public final void drawRotatedTexture(float x, float y, float anchorX, float anchorY, int scale, int angle, ClipMask mask, int maskX, int maskY) {
        if (scale != 0) {
            float sin = (float) Math.sin((double) (angle & '\uffff') * 9.587379924285257E-5D) * (float) scale;
            float cos = (float) Math.cos((double) (angle & '\uffff') * 9.587379924285257E-5D) * (float) scale;
            float x0 = (-anchorX * cos + -anchorY * sin) / 4096.0F + x;
            float y0 = ((anchorX -= 1.0F) * sin + -anchorY * cos) / 4096.0F + y;
            float x1 = (((float) this.getWidth() - anchorX) * cos + -anchorY * sin) / 4096.0F + x;
            float y1 = (-((float) this.getWidth() - anchorX) * sin + -anchorY * cos) / 4096.0F + y;
            float x2 = (-anchorX * cos + ((float) this.getHeight() - anchorY) * sin) / 4096.0F + x;
            float y2 = ((anchorX - 1.0F) * sin + ((float) this.getHeight() - anchorY) * cos) / 4096.0F + y;
            this.drawQuadDefault(x0, y0, x1, y1, x2, y2, mask, maskX, maskY);
        }
    }

    public abstract void drawBlended(int x, int y, int width, int height, int mode, int color, int blendMode);

    RectBase() {
    }

    /**
     * Rotates about the image centre with mode 1 and color 0.
     */
    public final void drawRotatedCentered(float x, float y, int scale, int angle) {
        this.drawRotatedQuad(x, y, (float) this.getWidth() / 2.0F, (float) this.getHeight() / 2.0F, scale, angle, 1, 0);
    }

    public abstract void drawMasked(int x, int y, int width, int height, int color, int blendMode);
}

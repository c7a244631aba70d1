package com.game;

/**
 * Toolkit sprite as the arrays and fields typed by this name hold it (RectBase extends it), with
 * the names those callers draw it by. Also holds the menu option a drag started on.
 */
public abstract class Handler {
    /** Menu option kept while a press may still turn into a drag. */
    public static MenuOption pendingOption;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract int getClipX();

    public abstract int getClipY();

    /**
     * This four-argument form is the plain scaled draw; the seven-argument drawScaled below is a
     * different draw.
     */
    public abstract void drawScaled(int x, int y, int width, int height);

    public abstract void drawRotated(int x, int y, int width, int height, int mode, int color, int blendMode);

    public abstract void drawRotatedCentered(float x, float y, int scale, int angle);

    public abstract void drawRotatedTexture(float x, float y, float anchorX, float anchorY, int scale, int angle,
            ClipMask mask, int maskX, int maskY);

    public abstract void draw(int x, int y);

    // The names callers use for drawRotated, drawRotatedCentered and drawRotatedTexture.

    public final void drawRotated(float x, float y, int scale, int angle) {
        // The float overload is the centered draw, not the int drawRotated with seven arguments.
        this.drawRotatedCentered(x, y, scale, angle);
    }

    public final void drawScaled(int x, int y, int width, int height, int mode, int color, int blendMode) {
        // Despite the name this is not the plain scale: it forwards to the seven-argument
        // drawRotated with every argument unchanged.
        this.drawRotated(x, y, width, height, mode, color, blendMode);
    }

    /** The map scene sprites' name (SceneObject5) for the scaled, tinted draw. */
    public final void drawTinted(int x, int y, int width, int height, int mode, int color, int blendMode) {
        // The same draw as the seven-argument drawScaled; both end in drawRotated.
        this.drawRotated(x, y, width, height, mode, color, blendMode);
    }

    public final void drawScaledAt(float x, float y, int scale, int angle) {
        // The same draw as drawRotated(float, float, int, int).
        this.drawRotatedCentered(x, y, scale, angle);
    }

    public final void drawRotatedAt(float x, float y, float anchorX, float anchorY, int scale, int angle, ClipMask mask,
            int maskX, int maskY) {
        // Every argument passes through in order, the mask and its offsets included.
        this.drawRotatedTexture(x, y, anchorX, anchorY, scale, angle, mask, maskX, maskY);
    }
}

package com.game;

/**
 * Software sprite of RGB pixels where 0 is transparent and every other pixel opaque.
 */
public final class ColorKeySprite extends AlphaSprite {

    ColorKeySprite(PixelCanvas canvas, int[] rgb, int width, int height) {
        super(canvas, rgb, width, height);
    }

    ColorKeySprite(PixelCanvas canvas, int[] source, int offset, int scanWidth, int width, int height, boolean copy) {
        super(canvas, source, offset, scanWidth, width, height, copy);
    }

    @Override
    final int argb(int index) {
        int rgb = pixels[index] & 0xffffff;
        // Only RGB 0 is transparent. Every other pixel gets alpha 255, and the source's top byte
        // is ignored.
        return rgb == 0 ? 0 : 0xff000000 | rgb;
    }
}

package com.game;

/**
 * Software sprite of palette indices; index 0 is transparent. Font glyphs use it, so a recolour
 * only needs the palette.
 */
public final class IndexedSprite extends AlphaSprite {

    private final byte[] indices;
    private final int[] palette;

    IndexedSprite(PixelCanvas canvas, byte[] indices, int[] palette, int width, int height) {
        super(canvas, new int[width * height], width, height);
        this.indices = indices;
        this.palette = palette;
    }

    @Override
    final int argb(int index) {
        // Masked to 0 to 255; a byte above 127 would otherwise give a negative index.
        int entry = indices[index] & 0xff;
        // Entry 0 is transparent whatever the palette holds. Other entries are forced opaque, so
        // palette 0x123456 gives 0xff123456.
        return entry == 0 ? 0 : 0xff000000 | palette[entry];
    }
}

package com.game;

/**
 * The native toolkit's (ja) text painter for fonts whose glyphs carry alpha: the glyph images are
 * handed to the native side, which draws the characters.
 */
final class AlphaGlyphRenderer extends TextPainter implements com.util.functional.Splitter.RenderListener {

   /**
    * Receives one entry per glyph in every array, all indexed alike: pixels[i] holds widths[i] *
    * heights[i] ARGB values in row order.
    */
   native void EA(ja toolkit, NativeObject heap, int[][] pixels, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY);

   AlphaGlyphRenderer(ja toolkit, NativeObject heap, Font font, Sprite[] glyphs) {
      super(toolkit, font);
      int[][] pixels = new int[glyphs.length][];
      int[] widths = new int[glyphs.length];
      int[] heights = new int[glyphs.length];
      int[] offsetsX = new int[glyphs.length];
      int[] offsetsY = new int[glyphs.length];
      for (int i = 0; i < glyphs.length; i++) {
         Sprite glyph = glyphs[i];
         // Each pixel becomes ARGB: the glyph's alpha over its palette colour.
         int[] argb = new int[glyph.width * glyph.height];
         for (int p = 0; p < argb.length; p++) {
            // Without an alpha table every pixel is opaque (0xff). The palette index is read
            // unsigned, so bytes 128 to 255 reach palette entries 128 to 255 rather than negative
            // indices.
            argb[p] = (glyph.alphas == null ? 0xff : glyph.alphas[p] & 0xff) << 24 | glyph.palette[glyph.pixels[p] & 0xff] & 0xffffff;
         }
         pixels[i] = argb;
         widths[i] = glyph.width;
         heights[i] = glyph.height;
         offsetsX[i] = glyph.offsetX;
         offsetsY[i] = glyph.offsetY;
      }
      // All glyph arrays are complete before this single native call.
      this.EA(toolkit, heap, pixels, widths, heights, offsetsX, offsetsY);
   }

   @Override
   native void drawChar(char c, int x, int y, int color, boolean shadow);

   @Override
   native void drawCharOn(char c, int x, int y, int color, boolean shadow, ClipMask background, int textColor, int textShadow);

   @Override
   public native void ma(boolean finalizing);
}

/*
 * Copies each glyph sprite's mask pixels, width, height and offsets into parallel arrays, then
 * hands them once to the native side through EA during construction. Drawing single characters,
 * plain or against a clip mask, and releasing the native state are then native calls. The glyph
 * data is passed only at construction.
 */
package com.game;

/**
 * The native toolkit's (ja) text painter for blended fonts without alpha: the glyph masks are
 * handed to the native side, which draws the characters.
 */
final class SimpleGlyphRenderer extends TextPainter implements com.util.functional.Splitter.RenderListener {

   native void EA(ja toolkit, NativeObject heap, byte[][] pixels, int[] palette, int[] widths, int[] heights, int[] offsetsX, int[] offsetsY);

   SimpleGlyphRenderer(ja toolkit, NativeObject heap, Font font, Sprite[] glyphs) {
      super(toolkit, font);
      byte[][] pixels = new byte[glyphs.length][];
      int[] widths = new int[glyphs.length];
      int[] heights = new int[glyphs.length];
      int[] offsetsX = new int[glyphs.length];
      int[] offsetsY = new int[glyphs.length];
      // Index i of every array describes glyph i, so the native side can pair the entries by
      // position.
      for (int i = 0; i < glyphs.length; i++) {
         pixels[i] = glyphs[i].pixels;
         widths[i] = glyphs[i].width;
         heights[i] = glyphs[i].height;
         offsetsX[i] = glyphs[i].offsetX;
         offsetsY[i] = glyphs[i].offsetY;
      }
      // Only glyphs[0].palette is passed, so all glyphs are read with one shared palette; an empty
      // glyph array throws here.
      this.EA(toolkit, heap, pixels, glyphs[0].palette, widths, heights, offsetsX, offsetsY);
   }

   @Override
   native void drawChar(char c, int x, int y, int color, boolean shadow);

   @Override
   native void drawCharOn(char c, int x, int y, int color, boolean shadow, ClipMask background, int textColor, int textShadow);

   @Override
   public native void ma(boolean finalizing);
}

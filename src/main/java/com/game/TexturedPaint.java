package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * A clip shape of the shader toolkit (NativeRenderer2.createShape): its rows are drawn into an
 * alpha texture, opaque inside each row's span and clear outside, which sprites draw through
 * (PaddedSprite.drawSprite).
 */
final class TexturedPaint extends ClipMask {

   final RenderListener texture;

   private TexturedPaint(int width, int height, int[] lineStarts, int[] lineWidths, RenderListener texture) {
      this.width = width;
      this.height = height;
      this.lineStarts = lineStarts;
      this.lineWidths = lineWidths;
      this.texture = texture;
   }

   /**
    * Rows are clipped to 0..width: with width 10, start -2 and length 5 only x 0 to 2 are filled.
    * A zero or negative length leaves the row clear.
    */
   static TexturedPaint create(NativeRenderer2 renderer, int width, int height, int[] lineStarts, int[] lineWidths) {
      int[] pixels = new int[width * height];
      for (int y = 0; y < height; y++) {
         int start = lineStarts[y];
         int end = Math.min(width, start + lineWidths[y]);
         for (int x = Math.max(0, start); x < end; x++) {
            // -1 has every bit set: opaque white in ARGB.
            pixels[y * width + x] = -1;
         }
      }
      return new TexturedPaint(width, height, lineStarts, lineWidths, renderer.createTextureBuffer(width, height, false, pixels, 0, width));
   }
}

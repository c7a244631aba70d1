package com.game;

import com.game.GlRenderer;

/**
 * A clip shape of the fixed-function GL toolkit (GlRenderer.createShape): its rows are drawn into
 * an alpha texture, opaque inside each row's span and clear outside, which lines and fills are
 * textured with.
 */
public final class TextureHolder extends ClipMask {

   public final GlTexture texture;

   private TextureHolder(int width, int height, int[] lineStarts, int[] lineWidths, GlTexture texture) {
      this.width = width;
      this.height = height;
      this.lineStarts = lineStarts;
      this.lineWidths = lineWidths;
      this.texture = texture;
   }

   public static TextureHolder create(GlRenderer renderer, int width, int height, int[] lineStarts, int[] lineWidths) {
      // Pixels outside every span stay 0, which is fully clear.
      int[] pixels = new int[width * height];
      // lineStarts and lineWidths need at least height entries each.
      for (int y = 0; y < height; y++) {
         int start = lineStarts[y];
         // Spans are clamped to the texture. For example, width 10, start -2 and line width 5 fill
         // x 0 to 2.
         int end = Math.min(width, start + lineWidths[y]);
         for (int x = Math.max(0, start); x < end; x++) {
            // The value -1 sets every channel, so the span is opaque.
            pixels[y * width + x] = -1;
         }
      }
      // The stride is passed as width, which matches the tightly packed pixel array.
      return new TextureHolder(width, height, lineStarts, lineWidths, GlTexture.create(renderer, width, height, pixels, width, 0));
   }
}

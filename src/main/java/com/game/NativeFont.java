package com.game;

/**
 * The shader toolkit's (NativeRenderer2) text painter: each glyph becomes one of the toolkit's
 * sprites, drawn tinted with the text colour.
 */
final class NativeFont extends TextPainter {

   private final RectBase[] glyphs;

   NativeFont(NativeRenderer2 renderer, Font font, Sprite[] glyphs, boolean hasAlpha) {
      super(renderer, font);
      // Indexed directly by char value. A null sprite stays null, and that character draws
      // nothing.
      this.glyphs = new RectBase[glyphs.length];
      for (int i = 0; i < glyphs.length; i++) {
         if (glyphs[i] != null) {
            this.glyphs[i] = renderer.createSprite(glyphs[i], hasAlpha);
         }
      }
   }

   @Override
   final void drawChar(char c, int x, int y, int color, boolean shadow) {
      RectBase glyph;
      // Characters past the table, or without a glyph, are skipped silently.
      if (c < this.glyphs.length && (glyph = this.glyphs[c]) != null) {
         // Mode 1 modulates the glyph by the colour; blend mode 1 blends by alpha.
         glyph.drawTinted(x, y, 1, color, 1);
      }
   }

   @Override
   final void drawCharOn(char c, int x, int y, int color, boolean shadow, ClipMask background, int maskX, int maskY) {
      RectBase glyph;
      if (c < this.glyphs.length && (glyph = this.glyphs[c]) != null) {
         // With a mask, the glyph is drawn through it and color is not applied. shadow is used on
         // neither path.
         if (background == null) {
            glyph.drawTinted(x, y, 1, color, 1);
         } else {
            glyph.drawSprite(x, y, background, maskX, maskY);
         }
      }
   }
}

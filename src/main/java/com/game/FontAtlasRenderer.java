/*
 * Draws text glyphs through OpenGL from one texture atlas. The constructor packs 256 glyph sprites
 * into a 16 by 16 grid texture, either as an alpha-only byte image or as ARGB colour. It also
 * records one display list per glyph, each drawing a textured quad from that glyph's cell.
 * drawChar binds the atlas, sets the colour and position, and calls the glyph's list. drawCharOn
 * does the same while also binding a mask texture on a second unit, with texture coordinates
 * generated from position.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class FontAtlasRenderer extends TextPainter {

   /**
    * True for an alpha-only atlas, which makes both draw methods take the blend branch even when
    * blend is false.
    */
   private boolean useAlpha;
   private GlTexture atlasTexture;
   private DisplayList glyphList;
   private GlRenderer glState;


   @Override
   final void drawCharOn(char ch, int x, int y, int color, boolean blend, ClipMask mask, int maskX, int maskY) {
      // The mask must be a TextureHolder; any other ClipMask type fails this cast.
      GlTexture maskTexture = ((TextureHolder)mask).texture;
      this.glState.setModeTextured();
      this.glState.bindTexture(this.atlasTexture);
      // Opaque colour atlases drawn without blending use one combine setup. Alpha atlases and
      // blended draws use the other, which also changes a texture environment source that is set
      // back after the glyph is drawn.
      if(!this.useAlpha && !blend) {
         this.glState.setTexEnvCombine(7681, 7681);
      } else {
         this.glState.setTexEnvCombine(7681, 8448);
         GlRenderer.setTexEnvSource(0, 34168, 768);
      }

      // The mask is bound on unit 1 with the same combine and source setup as the blended path, so
      // it works on the output of unit 0.
      this.glState.selectUnit(1);
      this.glState.bindTexture(maskTexture);
      this.glState.setTexEnvCombine(7681, 8448);
      GlRenderer.setTexEnvSource(0, 34168, 768);
      OpenGL.glTexGeni(8192, 9472, 9216);
      OpenGL.glTexGeni(8193, 9472, 9216);
      // Dividing maxU by the pixel width turns a pixel distance into a texture coordinate distance
      // for the mask.
      float scaleX = maskTexture.maxU / (float)maskTexture.pixelWidth;
      float scaleY = maskTexture.maxV / (float)maskTexture.pixelHeight;
      // The plane coefficients give (x - maskX) * scaleX and (y - maskY) * scaleY, so the mask
      // lines up with its own origin. A glyph pixel at maskX + 10 samples mask column 10.
      OpenGL.glTexGenfv(8192, 9474, new float[]{scaleX, 0.0F, 0.0F, (float)(-maskX) * scaleX}, 0);
      OpenGL.glTexGenfv(8193, 9474, new float[]{0.0F, scaleY, 0.0F, (float)(-maskY) * scaleY}, 0);
      OpenGL.glEnable(3168);
      OpenGL.glEnable(3169);
      // The colour int is split into bytes with alpha in the top byte. For example, 0x80FF0000
      // gives full red, no green or blue, and alpha 128.
      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      // The matrix is set back to identity afterwards rather than popped, so any matrix set before
      // the call is lost.
      OpenGL.glTranslatef((float)x, (float)y, 0.0F);
      this.glyphList.call(ch);
      OpenGL.glLoadIdentity();
      // Texture generation, the unit 1 binding and the active unit are all reset, so later draws
      // on unit 0 do not sample the mask.
      OpenGL.glDisable(3168);
      OpenGL.glDisable(3169);
      GlRenderer.setTexEnvSource(0, 5890, 768);
      this.glState.setTexEnvCombine(8448, 8448);
      this.glState.bindTexture((PcmSink)null);
      this.glState.selectUnit(0);
      if(this.useAlpha || blend) {
         GlRenderer.setTexEnvSource(0, 5890, 768);
      }

   }

   @Override
   final void drawChar(char ch, int x, int y, int color, boolean blend) {
      this.glState.setModeTextured();
      this.glState.bindTexture(this.atlasTexture);
      if(!this.useAlpha && !blend) {
         this.glState.setTexEnvCombine(7681, 7681);
      } else {
         this.glState.setTexEnvCombine(7681, 8448);
         GlRenderer.setTexEnvSource(0, 34168, 768);
      }

      OpenGL.glColor4ub((byte)(color >> 16), (byte)(color >> 8), (byte)color, (byte)(color >> 24));
      OpenGL.glTranslatef((float)x, (float)y, 0.0F);
      this.glyphList.call(ch);
      OpenGL.glLoadIdentity();
      if(this.useAlpha || blend) {
         GlRenderer.setTexEnvSource(0, 5890, 768);
      }

   }

   /**
    * glyphs must hold at least 256 non-null sprites, or the loops throw.
    */
   public FontAtlasRenderer(GlRenderer toolkit, Font fontRenderer, Sprite[] glyphs, boolean alphaOnly) {
      super(toolkit, fontRenderer);
      this.glState = toolkit;
      int cellSize = 0;

      // The cell size is the largest width or height of any glyph, so every glyph fits a square
      // cell. With a tallest glyph of 12 and a widest of 9, cells are 12 pixels and the atlas is
      // 192 pixels square.
      for(int index = 0; index < 256; ++index) {
         Sprite glyph = glyphs[index];
         if(glyph.height > cellSize) {
            cellSize = glyph.height;
         }

         if(glyph.width > cellSize) {
            cellSize = glyph.width;
         }
      }

      // All 256 glyphs are packed into a 16x16 grid of square cells
      int atlasSize = cellSize << 4;
      if(alphaOnly) {
         byte[] atlas = new byte[atlasSize * atlasSize];

         for(int index = 0; index < 256; ++index) {
            Sprite glyph = glyphs[index];
            int glyphHeight = glyph.height;
            int glyphWidth = glyph.width;
            // Glyph n sits in column n mod 16 and row n / 16. With 12-pixel cells, glyph 35 starts
            // at x 36, y 24.
            int cellX = index % 16 * cellSize;
            int dest = cellX + (index / 16 * cellSize) * atlasSize;
            int src = 0;
            // Without per-pixel alpha, any non-zero palette index becomes byte -1 (fully set), and
            // index 0 stays 0.
            if(glyph.alphas == null) {
               byte[] pixels = glyph.pixels;

               for(int row = 0; row < glyphHeight; ++row) {
                  for(int column = 0; column < glyphWidth; ++column) {
                     atlas[dest++] = (byte)(pixels[src++] == 0?0:-1);
                  }

                  // After each glyph row, dest skips the rest of the atlas row to reach the same
                  // column on the next line.
                  dest += atlasSize - glyphWidth;
               }
            } else {
               byte[] alphas = glyph.alphas;

               for(int row = 0; row < glyphHeight; ++row) {
                  for(int column = 0; column < glyphWidth; ++column) {
                     atlas[dest++] = alphas[src++];
                  }

                  dest += atlasSize - glyphWidth;
               }
            }
         }

         this.atlasTexture = GlTexture.create(toolkit, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, atlasSize, atlasSize, atlas, PixelFormat.ASPECT_7_1);
         this.useAlpha = true;
      } else {
         int[] atlasPixels = new int[atlasSize * atlasSize];

         for(int index = 0; index < 256; ++index) {
            Sprite glyph = glyphs[index];
            int[] palette = glyph.palette;
            byte[] alphas = glyph.alphas;
            byte[] pixels = glyph.pixels;
            int glyphHeight = glyph.height;
            int glyphWidth = glyph.width;
            int cellX = index % 16 * cellSize;
            int dest = cellX + (index / 16 * cellSize) * atlasSize;
            int src = 0;
            if(alphas != null) {
               for(int row = 0; row < glyphHeight; ++row) {
                  for(int column = 0; column < glyphWidth; ++column) {
                     // The alpha byte shifted by 24 lands in the top 8 bits, because its
                     // sign-extended bits are shifted out.
                     atlasPixels[dest++] = alphas[src] << 24 | palette[pixels[src] & 255];
                     ++src;
                  }

                  dest += atlasSize - glyphWidth;
               }
            } else {
               for(int row = 0; row < glyphHeight; ++row) {
                  for(int column = 0; column < glyphWidth; ++column) {
                     int colorIndex = pixels[src++];
                     // Palette index 0 is skipped and left as 0, a fully transparent pixel. Other
                     // indices get the opaque top byte.
                     if(colorIndex != 0) {
                        atlasPixels[dest++] = -16777216 | palette[colorIndex & 255];
                     } else {
                        ++dest;
                     }
                  }

                  dest += atlasSize - glyphWidth;
               }
            }
         }

         this.atlasTexture = GlTexture.create(toolkit, atlasSize, atlasSize, atlasPixels, 0, 0);
         this.useAlpha = false;
      }

      this.atlasTexture.setMipmapped(false);
      this.glyphList = new DisplayList(256);
      // These ratios turn atlas pixel positions into texture coordinates for the quads below.
      float scaleU = this.atlasTexture.maxU / (float)this.atlasTexture.pixelWidth;
      float scaleV = this.atlasTexture.maxV / (float)this.atlasTexture.pixelHeight;

      // One display list per glyph, drawing a textured quad from its atlas cell
      for(int index = 0; index < 256; ++index) {
         Sprite glyph = glyphs[index];
         int glyphHeight = glyph.height;
         int glyphWidth = glyph.width;
         // Each quad is placed at the glyph's own offsets, so the translation in the draw methods
         // moves the glyph's origin to x, y.
         int drawY = glyph.offsetY;
         int drawX = glyph.offsetX;
         float cellX = (float)(index % 16 * cellSize);
         float cellY = (float)(index / 16 * cellSize);
         float u0 = cellX * scaleU;
         float v0 = cellY * scaleV;
         float u1 = (cellX + (float)glyphWidth) * scaleU;
         float v1 = (cellY + (float)glyphHeight) * scaleV;
         this.glyphList.begin(index);
         OpenGL.glBegin(7);
         // V is measured down from maxV, so v0 at the cell's first row pairs with the quad edge at
         // drawY.
         OpenGL.glTexCoord2f(u0, this.atlasTexture.maxV - v0);
         OpenGL.glVertex2i(drawX, drawY);
         OpenGL.glTexCoord2f(u0, this.atlasTexture.maxV - v1);
         OpenGL.glVertex2i(drawX, drawY + glyphHeight);
         OpenGL.glTexCoord2f(u1, this.atlasTexture.maxV - v1);
         OpenGL.glVertex2i(drawX + glyphWidth, drawY + glyphHeight);
         OpenGL.glTexCoord2f(u1, this.atlasTexture.maxV - v0);
         OpenGL.glVertex2i(drawX + glyphWidth, drawY);
         OpenGL.glEnd();
         OpenGL.glEndList();
      }

   }
}

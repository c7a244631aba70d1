/*
 * A texture whose pixel rows come from a sprite in the shared Archive. readOption stores the
 * sprite index from opcode 0, loadPixels loads that sprite once, pads a trimmed image out to its
 * full size and caches its ARGB pixels and dimensions, and computeRows fills red, green and blue
 * row arrays from that cache when the row buffer reports a miss. release drops the cached pixels,
 * so the next loadPixels reloads them. pushLocalString is a separate script helper that pushes a
 * string onto a frame's object stack.
 */
package com.game;

import com.rs.GameClient;

public class PaletteSprite extends Texture {

   public static Archive source;
   /**
    * Shared by every instance: a non-negative scaled value selects a sprite group, a negative one
    * makes loadPixels take the first sprite.
    */
   public static int sourceWidth = 1345470509;
   int   sourceHeight = 715315885;
   int[] pixels;
   int cachedWidth;
   int cachedHeight;

   @Override
   final int getStride() {
      try {
         return -2121898277 * this.sourceHeight;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agy.q()");
      }
   }

   @Override
   final void release() {
      try {
         super.release();
         this.pixels = null;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agy.f()");
      }
   }

   /**
    * Returns true at once when pixels are cached, false without loading when the scaled index is
    * negative.
    */
   final boolean loadPixels() {
      try {
         if(this.pixels != null) {
            return true;
         } else if(-2121898277 * this.sourceHeight < 0) {
            return false;
         } else {
            Sprite loaded;
            if(sourceWidth * -1132597157 >= 0) {
               loaded = Sprite.loadSprite(source, -1132597157 * sourceWidth, -2121898277 * this.sourceHeight);
            } else {
               loaded = Sprite.loadFirstSprite(source, this.sourceHeight * -2121898277);
            }

            Sprite glyph = loaded;
            Sprite padded = loaded;
            int fullWidth = loaded.getFullWidth();
            int fullHeight = padded.getFullHeight();
            // Expand the trimmed sprite to its full size so the offsets become zero
            if(padded.width != fullWidth || padded.height != fullHeight) {
               byte[] newPixels = new byte[fullWidth * fullHeight];
               if(padded.alphas != null) {
                  byte[] newAlphas = new byte[fullWidth * fullHeight];

                  for(int y = 0; y < padded.height; ++y) {
                     int srcIndex = y * padded.width;
                     int dstIndex = (y + padded.offsetY) * fullWidth + padded.offsetX;

                     for(int x = 0; x < padded.width; ++x) {
                        newPixels[dstIndex] = padded.pixels[srcIndex];
                        newAlphas[dstIndex++] = padded.alphas[srcIndex++];
                     }
                  }

                  padded.alphas = newAlphas;
               } else {
                  for(int y = 0; y < padded.height; ++y) {
                     int srcIndex = y * padded.width;
                     int dstIndex = (y + padded.offsetY) * fullWidth + padded.offsetX;

                     for(int x = 0; x < padded.width; ++x) {
                        newPixels[dstIndex++] = padded.pixels[srcIndex++];
                     }
                  }
               }

               padded.paddingBottom = 0;
               padded.offsetY = 0;
               padded.paddingRight = 0;
               padded.offsetX = 0;
               padded.width = fullWidth;
               padded.height = fullHeight;
               padded.pixels = newPixels;
            }

            // glyph and padded refer to the same sprite, so the cached pixels and sizes include
            // the padding.
            this.pixels = glyph.toArgbPixels();
            this.cachedWidth = -506570825 * glyph.width;
            this.cachedHeight = -274319933 * glyph.height;
            return true;
         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agy.ac()");
      }
   }

   @Override
   final void readOption(int opcode, ByteStream buffer) {
      try {
         if(opcode == 0) {
            this.sourceHeight = buffer.readUnsignedShort() * -715315885;
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agy.r()");
      }
   }

   @Override
   int[][] computeRows(int row) {
      try {
         int[][] rows = this.buffer.getRows(row);
         if(this.buffer.miss && this.loadPixels()) {
            int[] red = rows[0];
            int[] green = rows[1];
            int[] blue = rows[2];
            // Picks the source row, scaling when heights differ: with cachedHeight 64 and
            // scaleCountB 128, row 10 reads source row 5.
            int srcIndex = 1274885639 * this.cachedWidth * (461985445 * LookupTables.scaleCountB != -2125962517 * this.cachedHeight?this.cachedHeight * -2125962517 * row / (LookupTables.scaleCountB * 461985445):row);
            int pixel;
            int x;
            if(this.cachedWidth * 1274885639 == -1474554145 * LookupTables.scaleCount) {
               for(x = 0; x < LookupTables.scaleCount * -1474554145; ++x) {
                  pixel = this.pixels[srcIndex++];
                  // Each channel is stored as its 8-bit value times 16, so a red of 255 becomes
                  // 4080.
                  blue[x] = (pixel & 255) << 4;
                  green[x] = (pixel & '\uff00') >> 4;
                  red[x] = (pixel & 16711680) >> 12;
               }
            } else {
               for(x = 0; x < LookupTables.scaleCount * -1474554145; ++x) {
                  // Nearest-neighbour horizontal scaling: with a source width of 64 and 128 output
                  // columns, x 9 reads source column 4.
                  int srcX = x * (this.cachedWidth * 1274885639) / (LookupTables.scaleCount * -1474554145);
                  pixel = this.pixels[srcX + srcIndex];
                  blue[x] = (pixel & 255) << 4;
                  green[x] = (pixel & '\uff00') >> 4;
                  red[x] = (pixel & 16711680) >> 12;
               }
            }
         }

         return rows;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agy.k()");
      }
   }

   public PaletteSprite() {
      super(0, false);
   }

   static final void pushLocalString(ScriptState frame) {
      try {
         // A null scriptString is pushed as an empty string, so the stack never receives null from
         // here.
         if(GameClient.scriptString != null) {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = GameClient.scriptString;
         } else {
            frame.objectStack[(frame.objectStackPointer += 969361751) * -203050393 - 1] = "";
         }

      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "agy.wj()");
      }
   }
}

/*
 * Draws antialiased text glyphs into a canvas's int pixel array, using one 8-bit alpha mask per
 * glyph that the constructor builds from the glyph sprites. drawChar offsets the glyph, clips its
 * rectangle to the canvas clip bounds and blends the colour over each covered pixel by that
 * pixel's alpha. drawCharOn does the same but also limits every row to a horizontal span taken
 * from a clip mask, and hands off to drawChar when no mask is given. The file also holds three
 * static helpers: a reset of client-wide player and entity state, a bounds setter for a region
 * around a mesh, and a weighted 3×3 sample average.
 */
package com.game;


import com.rs.GameClient;

public final class GlyphBlitter extends TextPainter {
   private PixelCanvas target;
   private byte[][] alphaMasks;
   private int[] glyphWidths;
   private int[] glyphHeights;
   private int[] offsetsY;
   private int[] offsetsX;

   GlyphBlitter(PixelCanvas canvas, Font fontRenderer, Sprite[] glyphs, int[] widths, int[] heights) {
      super(canvas, fontRenderer);
      this.target = canvas;
      this.target = canvas;
      this.glyphWidths = widths;
      this.glyphHeights = heights;
      this.alphaMasks = new byte[glyphs.length][];
      this.offsetsY = new int[glyphs.length];
      this.offsetsX = new int[glyphs.length];

      // Glyphs are indexed by character code, so any char drawn must be below glyphs.length.
      // Sprites without an alpha array get a mask that is fully opaque (255) wherever the pixel
      // byte is nonzero and transparent elsewhere.
      for(int index = 0; index < glyphs.length; ++index) {
         Sprite glyph;
         if((glyph = glyphs[index]).alphas != null) {
            this.alphaMasks[index] = glyph.alphas;
         } else {
            byte[] source = glyph.pixels;
            byte[] mask = this.alphaMasks[index] = new byte[source.length];

            for(int pixel = 0; pixel < source.length; ++pixel) {
               mask[pixel] = (byte)(source[pixel] == 0?0:-1);
            }
         }

         this.offsetsY[index] = glyph.offsetY;
         this.offsetsX[index] = glyph.offsetX;
      }

   }

   @Override
   final void drawCharOn(char glyph, int x, int y, int colour, boolean shadow, ClipMask mask, int maskX, int maskY) {
      if(this.target.pixels != null) {
         if(mask == null) {
            this.drawChar(glyph, x, y, colour, shadow);
         } else {
            x += this.offsetsX[glyph];
            y += this.offsetsY[glyph];
            int width = this.glyphWidths[glyph];
            int height = this.glyphHeights[glyph];
            int stride = 692106883 * this.target.width;
            int pixelOffset = y * stride + x;
            int pixelSkip = stride - width;
            int glyphSkip = 0;
            int glyphOffset = 0;
            // Clip the glyph rectangle against the canvas clip bounds.
            if(y < -1278653805 * this.target.clipMinY) {
               int clipped = -1278653805 * this.target.clipMinY - y;
               height -= clipped;
               y = this.target.clipMinY * -1278653805;
               glyphOffset = 0 + width * clipped;
               pixelOffset += clipped * stride;
            }

            if(y + height > this.target.clipMaxY * 63686679) {
               height -= height + y - this.target.clipMaxY * 63686679;
            }

            if(x < this.target.clipMinX * -912871679) {
               int clipped = -912871679 * this.target.clipMinX - x;
               width -= clipped;
               x = this.target.clipMinX * -912871679;
               glyphOffset += clipped;
               pixelOffset += clipped;
               glyphSkip = clipped;
               pixelSkip += clipped;
            }

            if(x + width > -1416794725 * this.target.clipMaxX) {
               int clipped = width + x - this.target.clipMaxX * -1416794725;
               width -= clipped;
               glyphSkip += clipped;
               pixelSkip += clipped;
            }

            if(width > 0 && height > 0) {
               byte[] alphas = this.alphaMasks[glyph];
               int[] pixels = this.target.pixels;
               int glyphWidth = this.glyphWidths[glyph];

               SpriteLoader2 maskSprite;
               // The mask gives, for each of its rows, a span start (relative to maskX) and a span
               // width. Rows outside both the glyph and the mask are dropped by narrowing the row
               // range to [max(y, maskY), min(y + height, maskY + mask rows)).
               int[] rowStarts = (maskSprite = (SpriteLoader2)mask).primaryPixels;
               int[] rowWidths = maskSprite.secondaryPixels;
               int startRow = y;
               if(maskY > startRow) {
                  startRow = maskY;
                  pixelOffset += this.target.width * 692106883 * (maskY - y);
                  glyphOffset += (maskY - y) * glyphWidth;
               }

               int endRow = rowStarts.length + maskY < y + height ? maskY + rowStarts.length : y + height;

               // Draw only the part of each row that lies inside the mask's span for that row.
               for(int row = startRow; row < endRow; ++row) {
                  int spanStart = rowStarts[row - maskY] + maskX;
                  int spanWidth = rowWidths[row - maskY];
                  int visible = width;
                  // Per row, the drawn part is the overlap of [x, x + width) with the span.
                  // Example: x = 10, width = 8, span start 12, span width 3 gives a gap of 2,
                  // visible 6, 3 pixels drawn and a trailing 3, so the offsets still advance by 8
                  // in total. A span wholly left or right of the glyph skips the row.
                  if(x > spanStart) {
                     int gap;
                     if((gap = x - spanStart) >= spanWidth) {
                        glyphOffset += glyphSkip + width;
                        pixelOffset += width + pixelSkip;
                        continue;
                     }

                     spanWidth -= gap;
                  } else {
                     int gap;
                     if((gap = spanStart - x) >= width) {
                        glyphOffset += glyphSkip + width;
                        pixelOffset += pixelSkip + width;
                        continue;
                     }

                     glyphOffset += gap;
                     visible -= gap;
                     pixelOffset += gap;
                  }

                  int trailing = 0;
                  if(visible < spanWidth) {
                     spanWidth = visible;
                  } else {
                     trailing = visible - spanWidth;
                  }

                  for(int column = -spanWidth; column < 0; ++column) {
                     int alpha;
                     if((alpha = alphas[glyphOffset++] & 255) != 0) {
                        // Red and blue are scaled together through the 0xFF00FF mask and green
                        // separately, each by alpha/256, and the destination gets weight 256 −
                        // alpha. Example: alpha 128 with white over black gives 0x7F7F7F.
                        int source = ((colour & 65280) * alpha & 16711680) + ((colour & 16711935) * alpha & -16711936) >> 8;
                        int inverse = 256 - alpha;
                        int destination = pixels[pixelOffset];
                        pixels[pixelOffset++] = (((destination & 16711935) * inverse & -16711936) + (inverse * (destination & 65280) & 16711680) >> 8) + source;
                     } else {
                        ++pixelOffset;
                     }
                  }

                  glyphOffset += glyphSkip + trailing;
                  pixelOffset += pixelSkip + trailing;
               }
            }

         }
      }
   }

   @Override
   final void drawChar(char glyph, int x, int y, int colour, boolean shadow) {
      if(this.target.pixels != null) {
         x += this.offsetsX[glyph];
         y += this.offsetsY[glyph];
         int width = this.glyphWidths[glyph];
         int height = this.glyphHeights[glyph];
         int stride = this.target.width * 692106883;
         int pixelOffset = y * stride + x;
         int pixelSkip = stride - width;
         int glyphSkip = 0;
         int glyphOffset = 0;
         // Clip the glyph rectangle against the canvas clip bounds.
         if(y < -1278653805 * this.target.clipMinY) {
            int clipped = this.target.clipMinY * -1278653805 - y;
            height -= clipped;
            y = this.target.clipMinY * -1278653805;
            glyphOffset = 0 + width * clipped;
            pixelOffset += stride * clipped;
         }

         if(height + y > 63686679 * this.target.clipMaxY) {
            height -= height + y - 63686679 * this.target.clipMaxY;
         }

         if(x < this.target.clipMinX * -912871679) {
            int clipped = this.target.clipMinX * -912871679 - x;
            width -= clipped;
            x = this.target.clipMinX * -912871679;
            glyphOffset += clipped;
            pixelOffset += clipped;
            glyphSkip = clipped;
            pixelSkip += clipped;
         }

         if(width + x > this.target.clipMaxX * -1416794725) {
            int clipped = width + x - this.target.clipMaxX * -1416794725;
            width -= clipped;
            glyphSkip += clipped;
            pixelSkip += clipped;
         }

         if(width > 0 && height > 0) {
            byte[] alphas = this.alphaMasks[glyph];
            int[] pixels = this.target.pixels;

            // Both loops count up from negative sizes to zero. The offsets advance through the row
            // and then jump by the skips, so the mask and the canvas stay aligned row by row.
            for(int row = -height; row < 0; ++row) {
               for(int column = -width; column < 0; ++column) {
                  int alpha;
                  if((alpha = alphas[glyphOffset++] & 255) != 0) {
                     int source = ((colour & 65280) * alpha & 16711680) + (alpha * (colour & 16711935) & -16711936) >> 8;
                     int inverse = 256 - alpha;
                     int destination = pixels[pixelOffset];
                     pixels[pixelOffset++] = ((inverse * (destination & 16711935) & -16711936) + ((destination & 65280) * inverse & 16711680) >> 8) + source;
                  } else {
                     ++pixelOffset;
                  }
               }

               pixelOffset += pixelSkip;
               glyphOffset += glyphSkip;
            }

         }
      }
   }

   /**
    * Clears the client's session-wide player, NPC and entity tables, counters, queues and several
    * shared references. The slot loops null entries in place rather than replacing the arrays, so
    * any other holder of the same arrays sees them emptied. Failures are rethrown wrapped with
    * this method's label.
    */
   static final void resetState() {
      try {
         EntityConfig.resetGlobals();
         GameClient.npcTable.clear();

         for(int index = 0; index < GameClient.localSlots.length; ++index) {
            GameClient.localSlots[index] = null;
         }

         for(int index = 0; index < GameClient.cachedEntries.length; ++index) {
            GameClient.cachedEntries[index] = null;
         }

         Keyboard.resetPlayerSlots();

         for(int index = 0; index < 2048; ++index) {
            GameClient.players[index] = null;
         }

         GameClient.playerCount = 0;
         GameClient.playerQueue.clear();
         GameClient.entityCount = 0;
         GameClient.entityQueue.clear();
         FrameManager.resetFrames();
         GameClient.playerRights = 0;
         SessionData.current.clearAll();
         NpcSync.sharedStream = null;
         ArchiveCache.instance = null;
         WorldInfo.defaultLoader = null;
         EntityDefinition.renderer = null;
         Ground.renderer = null;
         ByteUtil.lastUpdate = 0L;
         SceneState.reset();
         InstrumentLoader.clearCache();
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "xk.gs()");
      }
   }

   /**
    * A null mesh leaves the region unchanged. Otherwise each bound is the mesh extent shifted by
    * the given position, e.g. x = 100 with a mesh minimum of −20 gives minX 80, and the radius is
    * stored squared.
    */
   static void setBounds(CircleRegion region, int x, int y, int z, MeshBuffer mesh) {
      try {
         if(mesh != null) {
            int radius = mesh.getRadius();
            int meshMinX = mesh.getMinX();
            int meshMaxX = mesh.getMaxX();
            int meshMinY = mesh.getMinY();
            int meshMaxY = mesh.getMaxY();
            int meshMinZ = mesh.getMinZ();
            int meshMaxZ = mesh.getMaxZ();
            region.centerX = x;
            region.baseY = y;
            region.centerZ = z;
            region.radiusSquared = radius * radius;
            region.minX = region.centerX + meshMinX;
            region.maxX = region.centerX + meshMaxX;
            region.minY = region.baseY + meshMinY;
            region.maxY = region.baseY + meshMaxY;
            region.minZ = region.centerZ + meshMinZ;
            region.maxZ = region.centerZ + meshMaxZ;
         }

      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "xk.dd()");
      }
   }

   static final int smoothedSample(int x, int y) {
      try {
         int corners = GameClient.sample(x - 1, y - 1) + GameClient.sample(x + 1, y - 1) + GameClient.sample(x - 1, y + 1) + GameClient.sample(x + 1, y + 1);
         int sides = GameClient.sample(x - 1, y) + GameClient.sample(x + 1, y) + GameClient.sample(x, y - 1) + GameClient.sample(x, y + 1);
         // Weights are 1/4 for the centre, 1/8 for each side and 1/16 for each corner, which sum
         // to 1. The three integer divisions each truncate, so ten samples of 10 everywhere give 2
         // + 5 + 2 = 9.
         return GameClient.sample(x, y) / 4 + (sides / 8 + corners / 16);
      } catch (RuntimeException exception) {
         throw ErrorWrapper.wrapException(exception, "xk.o()");
      }
   }
}

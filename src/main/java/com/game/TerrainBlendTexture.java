/*
 * Keeps a 128x128 single-channel blend mask built from a byte bitmap, plus an index buffer
 * gathered from one square block of height-map tiles. The constructor collects the indices once.
 * draw rebuilds the mask only when dirty is set and a hash of the set pixels has changed, then
 * binds the mask and issues the indexed draw. Callers request a recheck by setting dirty, which
 * draw clears.
 */
package com.game;

import com.game.GlRenderer;

import com.util.functional.Splitter;

public final class TerrainBlendTexture {
   private int originX;
   private int originY;
   private GlRenderer context;
   private Bitmap source;
   /**
    * Starts true so the first non-empty draw builds the mask.
    */
   boolean dirty = true;
   /**
    * Holds the hash of the last uploaded mask. A null blendTexture also forces a build, so the -1
    * start value never suppresses the first one.
    */
   private int lastHash = -1;
   /**
    * Total number of tile indices collected by the constructor.
    */
   int count;
   Splitter.RenderListener indexBuffer;
   ByteArrayBuffer batch;
   private TextureHandle blendTexture;

   final void draw(Splitter.RenderListener indices, int indexCount) {
      // A zero count skips everything, including a pending rebuild, so dirty stays set for a later
      // call.
      if (indexCount != 0) {
         if (this.dirty) {
            this.dirty = false;
            byte[] pixels = this.source.pixels;
            byte[] scratch = this.context.byteScratch;
            int hash = 0;
            int stride = this.source.width;
            int pos = this.originX + this.originY * this.source.width;

            // hash of which pixels in the 128x128 area are set, to skip unchanged rebuilds
            for (int row = -128; row < 0; row++) {
               // Multiplying by 255 (shift by 8, minus once) before adding each row's set-pixel
               // count makes the result depend on which row each count came from. Overflow simply
               // wraps.
               hash = (hash << 8) - hash;

               for (int col = -128; col < 0; col++) {
                  if (pixels[pos++] != 0) {
                     hash++;
                  }
               }

               pos += stride - 128;
            }

            if (this.blendTexture == null || this.lastHash != hash) {
               this.lastHash = hash;
               int out = 0;
               int index = this.originX + this.originY * stride;

               for (int row = -128; row < 0; row++) {
                  for (int col = -128; col < 0; col++) {
                     if (pixels[index] != 0) {
                        // A set pixel gets full weight 68. An unset pixel gets 17 per set
                        // 4-neighbour, giving 0 to 68 in steps of 17; two set neighbours give 34.
                        // Neighbour reads reach one pixel outside the area, so source needs that
                        // margin around it.
                        scratch[out++] = 68;
                     } else {
                        int neighbours = 0;
                        if (pixels[index - 1] != 0) {
                           neighbours++;
                        }

                        if (pixels[index + 1] != 0) {
                           neighbours++;
                        }

                        if (pixels[index - stride] != 0) {
                           neighbours++;
                        }

                        if (pixels[index + stride] != 0) {
                           neighbours++;
                        }

                        scratch[out++] = (byte)(neighbours * 17);
                     }

                     index++;
                  }

                  index += this.source.width - 128;
               }

               if (this.blendTexture == null) {
                  // The first build creates the texture from the scratch bytes without flipping.
                  // Later builds overwrite it in place with updateBytes at y 0.
                  this.blendTexture = new TextureHandle(
                     this.context, 3553, PixelFormat.ASPECT_7_1, UsageFlag.NEAREST, 128, 128, false, this.context.byteScratch, PixelFormat.ASPECT_7_1, false
                  );
                  // Clamping keeps texels on one edge from blending with the opposite edge when
                  // the mask is sampled.
                  this.blendTexture.setWrapMode(false, false);
                  this.blendTexture.setMipmapped(true);
               } else {
                  this.blendTexture.updateBytes(0, 128, 128, this.context.byteScratch, PixelFormat.ASPECT_7_1, false);
               }
            } else {
               this.dirty = false;
            }
         }

         this.context.bindTexture(this.blendTexture);
         this.context.drawIndexed(indices, 0, indexCount);
      }
   }

   /**
    * The tiles form a square 1 << shift per side, starting at tile (tileX << shift, tileY <<
    * shift). For shift 2 and tileX 3, that is 4x4 tiles starting at column 12.
    */
   TerrainBlendTexture(GlRenderer renderer, Bitmap source, HeightMap heightMap, int tileX, int tileY, int shift, int originX, int originY) {
      this.context = renderer;
      this.source = source;
      this.originX = originX;
      this.originY = originY;
      int tilesPerSide = 1 << shift;
      int total = 0;
      int startX = tileX << shift;
      int startY = tileY << shift;

      // This first pass only sums the index counts, so the byte stream can be sized at two bytes
      // per index.
      for (int row = 0; row < tilesPerSide; row++) {
         int tile = startX + heightMap.sizeX * -506105871 * (startY + row);

         for (int col = 0; col < tilesPerSide; col++) {
            short[] tileIndices;
            if ((tileIndices = heightMap.tiles[tile++]) != null) {
               total += tileIndices.length;
            }
         }
      }

      this.count = total;
      if (total > 0) {
         ByteStream buffer = new ByteStream(total << 1);
         // Both branches write the same indices in the same tile order. compressedVertices only
         // selects writeShortCompressed over writeShort.
         if (renderer.compressedVertices) {
            for (int row = 0; row < tilesPerSide; row++) {
               int tile = startX + (startY + row) * (heightMap.sizeX * -506105871);

               for (int col = 0; col < tilesPerSide; col++) {
                  short[] tileIndices;
                  if ((tileIndices = heightMap.tiles[tile++]) != null) {
                     for (int i = 0; i < tileIndices.length; i++) {
                        buffer.writeShortCompressed(tileIndices[i] & 0xffff);
                     }
                  }
               }
            }
         } else {
            for (int row = 0; row < tilesPerSide; row++) {
               int tile = startX + (startY + row) * (heightMap.sizeX * -506105871);

               for (int col = 0; col < tilesPerSide; col++) {
                  short[] tileIndices;
                  if ((tileIndices = heightMap.tiles[tile++]) != null) {
                     for (int i = 0; i < tileIndices.length; i++) {
                        buffer.writeShort(tileIndices[i] & 0xffff);
                     }
                  }
               }
            }
         }

         // The index buffer and batch are created only when some tile had indices. Otherwise they
         // stay null.
         this.indexBuffer = renderer.createBuffer(buffer.data, buffer.index * 385051775, false);
         this.batch = new ByteArrayBuffer(renderer, null, 1);
      } else {
         this.blendTexture = null;
      }
   }
}

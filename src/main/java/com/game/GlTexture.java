/*
 * Builds 2D textures from int pixels, byte data or a copied screen area, and chooses the storage
 * by size. Power-of-two sizes use the plain 2D target. Other sizes use the rectangle target when
 * the renderer reports support, and otherwise get a power-of-two texture padded by
 * BufferPool.nextPowerOfTwo, with the image inside it. Every construction path records the real
 * image size in pixelWidth and pixelHeight, and sets maxU, maxV and normalized so callers can map
 * the image extent to texture coordinates. Padded textures set isRegion, which makes isTileable
 * false and blocks mipmapping.
 */
package com.game;

import com.game.GlRenderer;

/**
 * 2D texture that may be a rectangle texture or a power-of-two texture padded around a smaller
 * image. maxU and maxV map the image's extent into texture coordinates.
 */
public final class GlTexture extends TextureHandle {
   /**
    * True only for padded textures, where the image fills part of the storage. setMipmapped and
    * isTileable both read it.
    */
   private boolean isRegion;
   int pixelHeight;
   int pixelWidth;
   /**
    * For the rectangle target this holds the width in pixels, because those coordinates are not
    * normalized. Otherwise it is a fraction no greater than 1.
    */
   float maxU;
   /**
    * True only for power-of-two textures stored at exactly their size. Padded textures keep false
    * even though their maxU and maxV are fractions of 1.
    */
   boolean normalized;
   float maxV;

   /**
    * The incoming offset is not forwarded: each direct 2D and rectangle path passes offset 0, and
    * the padded path drops both rowLength and offset.
    */
   static GlTexture create(GlRenderer renderer, int width, int height, int[] pixels, int rowLength, int offset) {
      if (ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)) {
         return new GlTexture(renderer, 3553, width, height, pixels, rowLength, 0);
      } else {
         return renderer.rectangleTextureSupported ? new GlTexture(renderer, 34037, width, height, pixels, rowLength, 0)
            : new GlTexture(renderer, width, height, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height), pixels);
      }
   }

   /**
    * Follows the same size rule as the pixel overload, but fills the texture by copying a width by
    * height area at x, y from the current surface.
    */
   static GlTexture create(GlRenderer renderer, int x, int y, int width, int height) {
      if (ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)) {
         return new GlTexture(renderer, 3553, x, y, width, height);
      } else {
         return renderer.rectangleTextureSupported ? new GlTexture(renderer, 34037, x, y, width, height) : new GlTexture(renderer, x, y, width, height, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height));
      }
   }

   /**
    * Rows are flipped on upload (last argument true) and no mip chain is built (mipmap false). On
    * the rectangle target the extents stay in pixel units.
    */
   private GlTexture(GlRenderer renderer, int target, int width, int height, int[] pixels, int rowLength, int offset) {
      super(renderer, target, width, height, false, pixels, rowLength, offset, true);
      this.pixelWidth = width;
      this.pixelHeight = height;
      if (this.target == 34037) {
         this.maxV = height;
         this.maxU = width;
         this.normalized = false;
      } else {
         this.maxV = 1.0F;
         this.maxU = 1.0F;
         this.normalized = true;
      }

      this.isRegion = false;
   }

   private GlTexture(GlRenderer renderer, int target, PixelFormat format, UsageFlag usage, int width, int height, byte[] data, PixelFormat dataFormat) {
      super(renderer, target, format, usage, width, height, false, data, dataFormat, true);
      this.pixelWidth = width;
      this.pixelHeight = height;
      if (this.target == 34037) {
         this.maxV = height;
         this.maxU = width;
         this.normalized = false;
      } else {
         this.maxV = 1.0F;
         this.maxU = 1.0F;
         this.normalized = true;
      }

      this.isRegion = false;
   }

   private GlTexture(GlRenderer renderer, int target, int x, int y, int width, int height) {
      super(renderer, target, x, y, width, height);
      this.pixelWidth = width;
      this.pixelHeight = height;
      if (this.target == 34037) {
         this.maxV = height;
         this.maxU = width;
         this.normalized = false;
      } else {
         this.maxV = 1.0F;
         this.maxU = 1.0F;
         this.normalized = true;
      }

      this.isRegion = false;
   }

   private GlTexture(GlRenderer renderer, int width, int height, int paddedWidth, int paddedHeight, int[] pixels) {
      // Storage is allocated at the padded size; pixelWidth and pixelHeight keep the real image size.
      super(renderer, 3553, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, paddedWidth, paddedHeight);
      this.pixelWidth = width;
      this.pixelHeight = height;
      // Writing at y = paddedHeight - height makes updateInts compute a GL y offset of 0. The
      // image therefore occupies the bottom rows from texel row 0, the corner that coordinates
      // (0,0) to (maxU,maxV) cover.
      this.updateInts(0, paddedHeight - height, width, height, pixels, 0);
      // For example, a 100x60 image in 128x64 storage gives maxV 60/64 = 0.9375 and maxU 100/128 =
      // 0.78125.
      this.maxV = (float)height / paddedHeight;
      this.maxU = (float)width / paddedWidth;
      this.normalized = false;
      this.isRegion = true;
      // Repeating is off on padded storage, since wrapping would sample the unused padding rather
      // than the image's opposite edge.
      this.setWrapMode(false, false);
   }

   private GlTexture(GlRenderer renderer, PixelFormat format, UsageFlag usage, int width, int height, int paddedWidth, int paddedHeight, byte[] data, PixelFormat dataFormat) {
      super(renderer, 3553, format, usage, paddedWidth, paddedHeight);
      this.pixelWidth = width;
      this.pixelHeight = height;
      // Uses the same placement as the int version: y = paddedHeight - height puts the flipped
      // data at GL row 0.
      this.updateBytes(paddedHeight - height, width, height, data, dataFormat, true);
      this.maxV = (float)height / paddedHeight;
      this.maxU = (float)width / paddedWidth;
      this.normalized = false;
      this.isRegion = true;
      this.setWrapMode(false, false);
   }

   private GlTexture(GlRenderer renderer, int x, int y, int width, int height, int paddedWidth, int paddedHeight) {
      // Copies a padded-size area from the screen, so more than the image is captured. Only the
      // width by height part is addressed through maxU and maxV.
      super(renderer, 3553, x, y, paddedWidth, paddedHeight);
      this.pixelWidth = width;
      this.pixelHeight = height;
      this.maxV = (float)height / paddedHeight;
      this.maxU = (float)width / paddedWidth;
      this.normalized = false;
      this.isRegion = true;
      this.setWrapMode(false, false);
   }

   /** Whether the texture repeats by itself: a plain 2D texture, not a padded region. */
   final boolean isTileable() {
      return this.target == 3553 && !this.isRegion;
   }

   /** Turns repeating on or off along both axes. */
   final void setTiling(boolean repeat) {
      this.setWrapMode(repeat, repeat);
   }

   @Override
   final void setMipmapped(boolean mipmapped) {
      // Padded regions never mipmap, because smaller levels would blend the padding into the image
      // edges.
      super.setMipmapped(mipmapped && !this.isRegion);
   }

   /**
    * Byte-data variant of the same three-way choice. The data is flipped on upload in every path:
    * through the constructor flag, or through updateBytes for padded storage.
    */
   static GlTexture create(GlRenderer renderer, PixelFormat format, UsageFlag usage, int width, int height, byte[] data, PixelFormat dataFormat) {
      if (ScriptHandlers.isPowerOfTwo(width) && ScriptHandlers.isPowerOfTwo(height)) {
         return new GlTexture(renderer, 3553, format, usage, width, height, data, dataFormat);
      } else {
         return renderer.rectangleTextureSupported
            ? new GlTexture(renderer, 34037, format, usage, width, height, data, dataFormat)
            : new GlTexture(renderer, format, usage, width, height, BufferPool.nextPowerOfTwo(width), BufferPool.nextPowerOfTwo(height), data, dataFormat);
      }
   }
}

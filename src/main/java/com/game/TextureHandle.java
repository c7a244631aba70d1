/*
 * Creates and updates GL textures from bytes, ints, floats or a screen copy, binding through the
 * renderer before GL calls because those calls act on the bound texture. Where flipping is
 * applied, rows are reversed so the first data row lands at GL's bottom-left origin. Byte and
 * float uploads build their own mip chain by 2x2 averaging when the sides are powers of two and
 * the target is not the rectangle one; int uploads hand that work to uploadMipmapped. updateBytes
 * and updateInts later overwrite a sub-area, converting a top-down y to GL's bottom-up y.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public class TextureHandle extends PcmSink {
   /**
    * width and height hold the allocated storage size, which for padded textures exceeds the
    * image. The update methods measure y from the top of this height.
    */
   public int width;
   public int height;

   TextureHandle(GlRenderer renderer, int target, PixelFormat format, UsageFlag usage, int width, int height, boolean mipmap, byte[] data, PixelFormat dataFormat, boolean flipVertically) {
      super(renderer, target, format, usage, width * height, mipmap);
      this.width = width;
      this.height = height;
      // Reverses the row order so the first row of data ends up at the bottom, matching GL's
      // bottom-left origin. Rows are taken as width pixels long.
      if (flipVertically) {
         byte[] flipped = new byte[data.length];
         // Row length in bytes is width times dataFormat's bytes per pixel; for example, 4 bytes
         // per pixel at width 64 gives 256.
         int flipRowBytes = width * (dataFormat.ratioHeight * 845115459);

         for (int row = 0; row < height; row++) {
            int dst = row * flipRowBytes;
            int src = (height - row - 1) * flipRowBytes;

            for (int col = 0; col < flipRowBytes; col++) {
               flipped[dst++] = data[src++];
            }
         }

         data = flipped;
      }

      this.renderer.bindTexture(this);
      // Alignment 1 stops GL from expecting rows padded to 4 bytes, which matters when a row's
      // byte length is not a multiple of 4. It is restored to 4 at the end.
      OpenGL.glPixelStorei(3317, 1);
      // The rectangle target holds a single level, so only other targets build a chain here.
      if (mipmap && this.target != 34037) {
         int internalFormat = GlRenderer.getGlInternalFormat(this.format, this.usage);
         int levelHeight = height;
         int levelWidth = width;
         // Halving by shifts needs power-of-two sides; otherwise the exception stops construction.
         if (levelWidth > 0 && !ScriptHandlers.isPowerOfTwo(levelWidth)) {
            throw new IllegalArgumentException("");
         }

         if (levelHeight > 0 && !ScriptHandlers.isPowerOfTwo(levelHeight)) {
            throw new IllegalArgumentException("");
         }

         int bytesPerPixel = dataFormat.ratioHeight * 845115459;
         int level = 0;
         // remaining starts at the smaller side and halves per level, so log2 of it plus one
         // levels are uploaded. For example, 64x16 gives levels 64x16, 32x8, 16x4, 8x2 and 4x1,
         // then stops.
         int remaining = levelWidth < levelHeight ? levelWidth : levelHeight;
         int halfWidth = levelWidth >> 1;
         int halfHeight = levelHeight >> 1;
         byte[] current = data;
         // next is sized for the first halved level. Later levels are smaller and reuse the two
         // arrays by swapping them.
         byte[] next = new byte[halfWidth * halfHeight * bytesPerPixel];

         while (true) {
            OpenGL.glTexImage2Dub(target, level, internalFormat, levelWidth, levelHeight, 0, GlRenderer.textureFormat(dataFormat), 5121, current, 0);
            if (remaining <= 1) {
               break;
            }

            // average each 2x2 block per channel into the next mip level
            int rowStride = levelWidth * bytesPerPixel;

            for (int channel = 0; channel < bytesPerPixel; channel++) {
               int dst = channel;
               int srcTop = channel;
               int srcBottom = channel + rowStride;

               for (int y = 0; y < halfHeight; y++) {
                  for (int x = 0; x < halfWidth; x++) {
                     int sum = current[srcTop] & 0xFF;
                     srcTop += bytesPerPixel;
                     sum += current[srcTop] & 0xFF;
                     srcTop += bytesPerPixel;
                     sum += current[srcBottom] & 0xFF;
                     srcBottom += bytesPerPixel;
                     sum += current[srcBottom] & 0xFF;
                     srcBottom += bytesPerPixel;
                     // sum >> 2 is the floor of the mean of four values in 0..255; for example,
                     // 10+11+12+13 = 46 gives 11.
                     next[dst] = (byte)(sum >> 2);
                     dst += bytesPerPixel;
                  }

                  // After one output row, srcTop has advanced exactly one source row, so adding
                  // rowStride moves it past the row srcBottom just read. Both pointers then sit on
                  // the next pair of rows.
                  srcTop += rowStride;
                  srcBottom += rowStride;
               }
            }

            // The swap makes the new level the source for the next pass and reuses the old array
            // as the output.
            byte[] swap = next;
            next = current;
            current = swap;
            levelWidth = halfWidth;
            levelHeight = halfHeight;
            halfWidth >>= 1;
            halfHeight >>= 1;
            remaining >>= 1;
            level++;
         }

         this.setMipmapsGenerated(true);
      } else {
         OpenGL.glTexImage2Dub(this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.width, this.height, 0, GlRenderer.textureFormat(dataFormat), 5121, data, 0);
         this.setMipmapsGenerated(false);
      }

      OpenGL.glPixelStorei(3317, 4);
      this.setMipmapped(true);
   }

   TextureHandle(GlRenderer renderer, int target, int width, int height, boolean mipmap, int[] pixels, int rowLength, int offset, boolean flipVertically) {
      super(renderer, target, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, width * height, mipmap);
      this.width = width;
      this.height = height;
      if (flipVertically) {
         int[] flipped = new int[pixels.length];

         for (int row = 0; row < height; row++) {
            int dst = width * row;
            int src = width * (height - row - 1);

            for (int col = 0; col < width; col++) {
               flipped[dst++] = pixels[src++];
            }
         }

         pixels = flipped;
      }

      this.renderer.bindTexture(this);
      // uploadMipmapped reads the array from its start with tightly packed rows, so it is used
      // only when rowLength and offset are both 0. Any other case uploads a single level.
      if (this.target != 34037 && mipmap && rowLength == 0 && offset == 0) {
         this.uploadMipmapped(this.target, GlRenderer.getGlInternalFormat(this.format, this.usage), this.width, this.height, this.renderer.pixelReadType, pixels);
         this.setMipmapsGenerated(true);
      } else {
         // A row length lets the upload read width pixels out of longer source rows, and resetting
         // it to 0 keeps later uploads unaffected. offset << 2 turns an int index into a byte
         // offset; for example, 10 becomes 40.
         OpenGL.glPixelStorei(3314, rowLength);
         OpenGL.glTexImage2Di(this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.width, this.height, 0, 32993, this.renderer.pixelReadType, pixels, offset << 2);
         OpenGL.glPixelStorei(3314, 0);
         this.setMipmapsGenerated(false);
      }

      this.setMipmapped(true);
   }

   TextureHandle(GlRenderer renderer, PixelFormat format, UsageFlag usage, int width, int height, boolean mipmap, float[] data, PixelFormat dataFormat) {
      super(renderer, 3553, format, usage, width * height, mipmap);
      this.width = width;
      this.height = height;
      this.renderer.bindTexture(this);
      // Builds the same mip chain as the byte constructor, but averages with sum * 0.25 and
      // uploads typed as float. This path never flips rows.
      if (mipmap && this.target != 34037) {
         int internalFormat = GlRenderer.getGlInternalFormat(this.format, this.usage);
         int levelHeight = height;
         int levelWidth = width;
         if (width > 0 && !ScriptHandlers.isPowerOfTwo(width)) {
            throw new IllegalArgumentException("");
         } else if (height > 0 && !ScriptHandlers.isPowerOfTwo(height)) {
            throw new IllegalArgumentException("");
         } else {
            int channels = dataFormat.ratioHeight * 845115459;
            int level = 0;
            int remaining = width < height ? width : height;
            int halfWidth = width >> 1;
            int halfHeight = height >> 1;
            float[] current = data;
            float[] next = new float[halfWidth * halfHeight * channels];

            while (true) {
               OpenGL.glTexImage2Df(3553, level, internalFormat, levelWidth, levelHeight, 0, GlRenderer.textureFormat(dataFormat), 5126, current, 0);
               if (remaining <= 1) {
                  break;
               }

               // average each 2x2 block per channel into the next mip level
               int rowStride = levelWidth * channels;

               for (int channel = 0; channel < channels; channel++) {
                  int dst = channel;
                  int srcTop = channel;
                  int srcBottom = channel + rowStride;

                  for (int y = 0; y < halfHeight; y++) {
                     for (int x = 0; x < halfWidth; x++) {
                        float sum = current[srcTop];
                        srcTop += channels;
                        sum += current[srcTop];
                        srcTop += channels;
                        sum += current[srcBottom];
                        srcBottom += channels;
                        sum += current[srcBottom];
                        srcBottom += channels;
                        next[dst] = sum * 0.25F;
                        dst += channels;
                     }

                     srcTop += rowStride;
                     srcBottom += rowStride;
                  }
               }

               float[] swap = next;
               next = current;
               current = swap;
               levelWidth = halfWidth;
               levelHeight = halfHeight;
               halfWidth >>= 1;
               halfHeight >>= 1;
               remaining >>= 1;
               level++;
            }

            this.setMipmapsGenerated(true);
         }
      } else {
         OpenGL.glTexImage2Df(this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.width, this.height, 0, GlRenderer.textureFormat(dataFormat), 5126, data, 0);
         this.setMipmapsGenerated(false);
      }

      this.setMipmapped(true);
   }

   /**
    * Only the plain 2D target gets wrap settings. true selects repeat and false selects clamp to
    * edge.
    */
   final void setWrapMode(boolean repeatS, boolean repeatT) {
      if (this.target == 3553) {
         this.renderer.bindTexture(this);
         OpenGL.glTexParameteri(this.target, 10242, repeatS ? 10497 : 33071);
         OpenGL.glTexParameteri(this.target, 10243, repeatT ? 10497 : 33071);
      }
   }

   /**
    * Writes width by height bytes at column 0, with y counted from the top of the texture. GL's y
    * offset is this.height - y - height; for example, storage height 64, y 4 and 16 rows give 44.
    */
   final void updateBytes(int y, int width, int height, byte[] data, PixelFormat dataFormat, boolean flipVertically) {
      int rowLength = width;
      if (flipVertically) {
         int bytesPerPixel = dataFormat.ratioHeight * 845115459;
         int rowBytes = bytesPerPixel * width;
         int sourceRowBytes = bytesPerPixel * rowLength;
         byte[] flipped = new byte[rowBytes * height];

         for (int row = 0; row < height; row++) {
            int dst = row * rowBytes;
            int src = (height - row - 1) * sourceRowBytes;

            for (int i = 0; i < rowBytes; i++) {
               flipped[dst++] = data[src++];
            }
         }

         data = flipped;
      }

      this.renderer.bindTexture(this);
      OpenGL.glPixelStorei(3317, 1);
      if (rowLength != width) {
         OpenGL.glPixelStorei(3314, rowLength);
      }

      OpenGL.glTexSubImage2Dub(this.target, 0, 0, this.height - y - height, width, height, GlRenderer.textureFormat(dataFormat), 5121, data, 0);
      if (rowLength != width) {
         OpenGL.glPixelStorei(3314, 0);
      }

      OpenGL.glPixelStorei(3317, 4);
   }

   /**
    * Always copies the rows reversed into a tight buffer width ints wide, reading source rows
    * rowLength apart, where 0 means width. For example, rowLength 256 with width 100 takes the
    * first 100 ints of each 256-int row.
    */
   final void updateInts(int x, int y, int width, int height, int[] pixels, int rowLength) {
      if (rowLength == 0) {
         rowLength = width;
      }

      int[] flipped = new int[width * height];

      for (int row = 0; row < height; row++) {
         int dst = width * row;
         int src = (height - row - 1) * rowLength;

         for (int col = 0; col < width; col++) {
            flipped[dst++] = pixels[src++];
         }
      }

      pixels = flipped;
      this.renderer.bindTexture(this);
      if (width != rowLength) {
         OpenGL.glPixelStorei(3314, rowLength);
      }

      // x is passed through unchanged, while y is converted from top-down the same way as in
      // updateBytes.
      OpenGL.glTexSubImage2Di(this.target, 0, x, this.height - y - height, width, height, 32993, this.renderer.pixelReadType, pixels, 0);
      if (width != rowLength) {
         OpenGL.glPixelStorei(3314, 0);
      }
   }

   /**
    * Copies a width by height area of the current surface into new level-0 storage. When
    * getSurface returns null, the texture gets no image.
    */
   TextureHandle(GlRenderer renderer, int target, int x, int y, int width, int height) {
      super(renderer, target, PixelFormat.ASPECT_5_3, UsageFlag.NEAREST, width * height, false);
      this.width = width;
      this.height = height;
      this.renderer.bindTexture(this);
      FontRegistry surface;
      if ((surface = this.renderer.getSurface()) != null) {
         // Surface y runs downward but the copy origin is bottom-left, so y is flipped: surface
         // height 600, y 100 and height 50 give 450.
         int flippedY = surface.getHeight() - (y + height);
         int internalFormat = GlRenderer.getGlInternalFormat(this.format, this.usage);
         OpenGL.glCopyTexImage2D(this.target, 0, internalFormat, x, flippedY, width, height, 0);
      }

      this.setMipmapped(true);
   }

   final com.util.functional.Splitter.RenderListener newUpdater() {
      return new FramebufferTarget(this);
   }

   /**
    * Allocates uninitialised level-0 storage of width by height in format's own layout, to be
    * filled later, for example by updateBytes or updateInts.
    */
   TextureHandle(GlRenderer renderer, int target, PixelFormat format, UsageFlag usage, int width, int height) {
      super(renderer, target, format, usage, width * height, false);
      this.width = width;
      this.height = height;
      this.renderer.bindTexture(this);
      OpenGL.glTexImage2Dub(this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), width, height, 0, GlRenderer.textureFormat(this.format), 5121, null, 0);
      this.setMipmapped(true);
   }
}

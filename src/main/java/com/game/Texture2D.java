/*
 * Two-dimensional texture on the device, made from int, byte or float pixels or left empty. When
 * the device lacks non-power-of-two support, sizes come from BufferPool.nextPowerOfTwo. Every
 * transfer goes through the device's shared scratch buffer: clear it, copy data in or out, then
 * call Upload or Download with the buffer's native address. clampU and clampV only record the wrap
 * choice.
 */
package com.game;

import com.util.functional.Splitter;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DTexture;

import java.nio.ByteBuffer;

public class Texture2D extends BaseTexture implements Splitter.RenderListener {
   /**
    * Allocated size, which can exceed the image size; uploads still cover only the image region,
    * and toU and toV divide by these.
    */
   private int width;
   private int height;
   boolean clampU;
   boolean clampV;

   @Override
   public boolean isRenderTarget() {
      return false;
   }

   Texture2D(D3DDevice renderer, int imageWidth, int imageHeight, boolean mipmaps, int[] data, int offset, int stride) {
      // hasMipmaps is set only when mipmaps are both requested and supported.
      super(renderer, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, mipmaps && renderer.supportsMipmaps);
      if(!this.renderer.supportsNonPow2Texture) {
         this.width = BufferPool.nextPowerOfTwo(imageWidth);
         this.height = BufferPool.nextPowerOfTwo(imageHeight);
      } else {
         this.width = imageWidth;
         this.height = imageHeight;
      }

      if(mipmaps) {
         this.handle = IDirect3DDevice.CreateTexture(this.renderer.deviceHandle, this.width, this.height, 0, 1024, 21, 1);
      } else {
         this.handle = IDirect3DDevice.CreateTexture(this.renderer.deviceHandle, this.width, this.height, 1, 0, 21, 1);
      }

      // Stride 0 means tightly packed rows, one image width each.
      if(stride == 0) {
         stride = imageWidth;
      }

      ByteBuffer buffer;
      (buffer = this.renderer.scratchBuffer).clear();
      // Copies stride * imageHeight ints from offset, so data must hold that many past offset;
      // e.g. stride 256 and height 64 copy 16384 ints.
      buffer.asIntBuffer().put(data, offset, stride * imageHeight);
      // The pitch argument is stride scaled by the value read from the format's ratioHeight.
      IDirect3DTexture.Upload(this.handle, 0, 0, 0, imageWidth, imageHeight, stride * (this.format.ratioHeight * 845115459), 0, this.renderer.scratchBufferAddress);
   }

   Texture2D(D3DDevice renderer, PixelFormat format, int imageWidth, int imageHeight, boolean mipmaps, byte[] data) {
      super(renderer, format, UsageFlag.NEAREST, mipmaps && renderer.supportsMipmaps);
      if(!this.renderer.supportsNonPow2Texture) {
         this.width = BufferPool.nextPowerOfTwo(imageWidth);
         this.height = BufferPool.nextPowerOfTwo(imageHeight);
      } else {
         this.width = imageWidth;
         this.height = imageHeight;
      }

      if(mipmaps) {
         this.handle = IDirect3DDevice.CreateTexture(this.renderer.deviceHandle, this.width, this.height, 0, 1024, D3DDevice.selectFormat(format, UsageFlag.NEAREST), 1);
      } else {
         this.handle = IDirect3DDevice.CreateTexture(this.renderer.deviceHandle, this.width, this.height, 1, 0, D3DDevice.selectFormat(format, UsageFlag.NEAREST), 1);
      }

      ByteBuffer buffer;
      (buffer = this.renderer.scratchBuffer).clear();
      // block-compressed formats are uploaded in rows of 4x4 blocks
      if(format == PixelFormat.ASPECT_8_1) {
         // Half a byte per texel: width*height/2 bytes, uploaded as height/4 block rows of
         // (width/4)*8 bytes, e.g. 64x64 gives 2048 bytes in 16 rows of 128. Sizes should be
         // multiples of 4, since the divisions truncate.
         buffer.put(data, 0, imageHeight * imageWidth / 2);
         IDirect3DTexture.Upload(this.handle, 0, 0, 0, imageWidth, imageHeight / 4, imageWidth / 4 << 3, 0, this.renderer.scratchBufferAddress);
      } else if(format == PixelFormat.ASPECT_0_1) {
         // One byte per texel: 64x64 gives 4096 bytes in 16 rows of 256.
         buffer.put(data, 0, imageHeight * imageWidth);
         IDirect3DTexture.Upload(this.handle, 0, 0, 0, imageWidth, imageHeight / 4, imageWidth / 4 << 4, 0, this.renderer.scratchBufferAddress);
      } else {
         // Any other format copies width*height bytes and uses width times the format's
         // ratioHeight value as pitch.
         buffer.put(data, 0, imageWidth * imageHeight);
         IDirect3DTexture.Upload(this.handle, 0, 0, 0, imageWidth, imageHeight, imageWidth * (format.ratioHeight * 845115459), 0, this.renderer.scratchBufferAddress);
      }

   }

   Texture2D(D3DDevice renderer, PixelFormat format, int imageWidth, int imageHeight, float[] data) {
      // Asks for mipmaps whenever the device supports them; creation pairs the format with FLAT
      // usage while the stored usage is NEAREST.
      super(renderer, format, UsageFlag.NEAREST, renderer.supportsMipmaps);
      if(!this.renderer.supportsNonPow2Texture) {
         this.width = BufferPool.nextPowerOfTwo(imageWidth);
         this.height = BufferPool.nextPowerOfTwo(imageHeight);
      } else {
         this.width = imageWidth;
         this.height = imageHeight;
      }

      this.handle = IDirect3DDevice.CreateTexture(this.renderer.deviceHandle, this.width, this.height, 0, 1024, D3DDevice.selectFormat(format, UsageFlag.FLAT), 1);
      ByteBuffer buffer;
      (buffer = this.renderer.scratchBuffer).clear();
      // Copies width*height*n floats, n being the format's ratioHeight value; the pitch is width*n
      // shifted left by 2 for four-byte floats, e.g. width 32 and n 4 give 512 bytes per row.
      buffer.asFloatBuffer().put(data, 0, imageWidth * imageHeight * (format.ratioHeight * 845115459));
      IDirect3DTexture.Upload(this.handle, 0, 0, 0, imageWidth, imageHeight, imageWidth * (format.ratioHeight * 845115459) << 2, 0, this.renderer.scratchBufferAddress);
   }

   @Override
   public int getSourceWidth() {
      return this.width;
   }

   @Override
   public float toU(float u) {
      // Divides by the allocated width, so on a padded texture the image spans less than 0 to 1;
      // e.g. u 100 on width 128 gives 0.78125.
      return u / this.width;
   }

   @Override
   public float toV(float v) {
      return v / this.height;
   }

   @Override
   final long getHandle2() {
      return this.handle;
   }

   @Override
   public boolean isEnabled() {
      return true;
   }

   @Override
   public void setWrap(boolean clampU, boolean clampV) {
      this.clampU = clampU;
      this.clampV = clampV;
   }

   @Override
   public void uploadBytes(int x, int y, int regionWidth, int regionHeight, byte[] data, PixelFormat dataFormat, int offset, int stride) {
      // Accepted only when the data format matches the texture's and usage is NEAREST, otherwise a
      // bare RuntimeException is thrown; stride 0 again means packed rows.
      if(this.format == dataFormat && this.usage == UsageFlag.NEAREST) {
         if(stride == 0) {
            stride = regionWidth;
         }

         ByteBuffer buffer;
         (buffer = this.renderer.scratchBuffer).clear();
         buffer.put(data, offset, stride * regionHeight);
         IDirect3DTexture.Upload(this.handle, 0, x, y, regionWidth, regionHeight, stride * (dataFormat.ratioHeight * 845115459), 0, this.renderer.scratchBufferAddress);
      } else {
         throw new RuntimeException();
      }
   }

   @Override
   public void readPixels(int regionWidth, int regionHeight, int[] out) {
      // Only for ASPECT_9_4 NEAREST textures: downloads from the top-left corner with a pitch of
      // regionWidth*4 bytes and copies regionWidth*regionHeight ints into out, e.g. 16x8 fills 128
      // ints.
      if(this.format == PixelFormat.ASPECT_9_4 && this.usage == UsageFlag.NEAREST) {
         ByteBuffer buffer;
         (buffer = this.renderer.scratchBuffer).clear();
         IDirect3DTexture.Download(this.handle, 0, 0, 0, regionWidth, regionHeight, regionWidth << 2, 0, this.renderer.scratchBufferAddress);
         buffer.asIntBuffer().get(out, 0, regionWidth * regionHeight);
      } else {
         throw new RuntimeException();
      }
   }

   @Override
   public void flush() {
      super.flush();
   }

   @Override
   public void close() {
      this.renderer.releaseInterface(this);
   }

   Texture2D(D3DDevice renderer, PixelFormat format, UsageFlag usage, int imageWidth, int imageHeight) {
      this(renderer, format, usage, imageWidth, imageHeight, 0, 1);
   }

   @Override
   public int getSourceHeight() {
      return this.height;
   }

   @Override
   public void setListener(SingletonHolder state) {
      super.setListener(state);
   }

   Texture2D(D3DDevice renderer, PixelFormat format, UsageFlag usage, int imageWidth, int imageHeight, int d3dUsage, int pool) {
      // hasMipmaps is false here; the caller chooses usage and pool, and nothing is uploaded.
      super(renderer, format, usage, false);
      if(!this.renderer.supportsNonPow2Texture) {
         this.width = BufferPool.nextPowerOfTwo(imageWidth);
         this.height = BufferPool.nextPowerOfTwo(imageHeight);
      } else {
         this.width = imageWidth;
         this.height = imageHeight;
      }

      this.handle = IDirect3DDevice.CreateTexture(this.renderer.deviceHandle, this.width, this.height, 0, d3dUsage, D3DDevice.selectFormat(format, usage), pool);
   }

   @Override
   public void writePixels(int x, int y, int regionWidth, int regionHeight, int[] data, int offset, int stride) {
      // Same guard as readPixels; stride ints per row are read from offset, with stride 0 meaning
      // regionWidth.
      if(this.format == PixelFormat.ASPECT_9_4 && this.usage == UsageFlag.NEAREST) {
         if(stride == 0) {
            stride = regionWidth;
         }

         ByteBuffer buffer;
         (buffer = this.renderer.scratchBuffer).clear();
         buffer.asIntBuffer().put(data, offset, stride * regionHeight);
         IDirect3DTexture.Upload(this.handle, 0, x, y, regionWidth, regionHeight, stride * (this.format.ratioHeight * 845115459), 0, this.renderer.scratchBufferAddress);
      } else {
         throw new RuntimeException();
      }
   }

   @Override
   public void bind() {
      // Uses the device's 2D bind path instead of the base bindTexture.
      this.renderer.bindTexture2D(this);
   }
}

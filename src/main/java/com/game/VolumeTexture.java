/*
 * Fixed 128x128x16 volume texture, created and filled from a byte array in its constructor, with
 * release and binding handed to the device.
 */
package com.game;

import com.util.functional.Splitter;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVolumeTexture;

import java.nio.ByteBuffer;

final public class VolumeTexture extends BaseTexture implements Splitter.RenderListener {

   private int width = 128;
   private int height = 128;
   private int depth = 16;

   @Override
   final long getHandle2() {
      return this.handle;
   }

   VolumeTexture(D3DDevice renderer, PixelFormat format, byte[] data) {
      super(renderer, format, UsageFlag.NEAREST, false);
      // The size is written out here as well as in the fields, so the two must change together;
      // creation asks for one level.
      this.handle = IDirect3DDevice.CreateVolumeTexture(this.renderer.deviceHandle, 128, 128, 16, 1, 0, D3DDevice.selectFormat(format, this.usage), 1);
      ByteBuffer buffer;
      (buffer = this.renderer.scratchBuffer).clear();
      // The whole array is copied; the upload reads 128x128x16 texels with a row pitch of 128
      // times the format's ratioHeight value.
      buffer.put(data);
      IDirect3DVolumeTexture.Upload(this.handle, 0, 0, 0, 0, this.width, this.height, this.depth, this.width * (format.ratioHeight * 845115459), 0, this.renderer.scratchBufferAddress);
   }

   @Override
   public final void flush() {
      super.flush();
   }

   @Override
   public final void close() {
      this.renderer.releaseInterface(this);
   }

   @Override
   public final void setListener(SingletonHolder state) {
      super.setListener(state);
   }

   @Override
   public final void bind() {
      this.renderer.bindVolumeTexture(this);
   }
}

/*
 * Creates a cube texture on the device and fills all six faces from int arrays while constructing.
 */
package com.game;

import com.util.functional.Splitter;

import jagdx.IDirect3DCubeTexture;
import jagdx.IDirect3DDevice;

import java.nio.ByteBuffer;

final public class CubeTexture extends BaseTexture implements Splitter.RenderListener {

   private int size;

   @Override
   public final void setListener(SingletonHolder state) {
      super.setListener(state);
   }

   @Override
   public final void close() {
      this.renderer.releaseInterface(this);
   }

   @Override
   public final void flush() {
      super.flush();
   }

   CubeTexture(D3DDevice renderer, int size, boolean mipmaps, int[][] faces) {
      // hasMipmaps ends up true only when mipmaps are both requested and supported by the device,
      // and it picks which creation call runs below.
      super(renderer, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, mipmaps && renderer.supportsCubeMipmaps);
      this.size = size;
      if(this.hasMipmaps) {
         this.handle = IDirect3DDevice.CreateCubeTexture(this.renderer.deviceHandle, this.size, 0, 1024, 21, 1);
      } else {
         this.handle = IDirect3DDevice.CreateCubeTexture(this.renderer.deviceHandle, this.size, 1, 0, 21, 1);
      }

      ByteBuffer buffer = this.renderer.scratchBuffer;

      // Each face reuses the device's shared scratch buffer: clear it, copy faces[face] in as
      // ints, then upload. A full face needs size*size ints, and the row pitch is size << 2 bytes,
      // e.g. size 64 gives 256.
      for(int face = 0; face < 6; ++face) {
         buffer.clear();
         buffer.asIntBuffer().put(faces[face]);
         IDirect3DCubeTexture.Upload(this.handle, face, 0, 0, 0, this.size, this.size, this.size << 2, 0, this.renderer.scratchBufferAddress);
      }

   }
}

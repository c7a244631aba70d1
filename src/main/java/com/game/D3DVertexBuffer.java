/*
 * Wraps a native Direct3D vertex buffer and records its size and stride. allocate grows the native
 * buffer on demand, the Source overload of upload allocates and copies in one call, and lock,
 * unlock and the address overload work on whatever handle allocate left. The object registers with
 * its D3DDevice when built and deregisters in flush.
 */
package com.game;

import jaclib.memory.Source;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DVertexBuffer;
import jagdx.IUnknown;

import com.util.functional.Splitter;

public final class D3DVertexBuffer implements Splitter.RenderListener {
   private D3DDevice device;
   byte slotByte;
   private int size;
   private int allocatedSize;
   private boolean dynamic;
   long handle = 0L;

   @Override
   public final int getSize() {
      return this.size;
   }

   @Override
   public final boolean upload(int size, int stride, Source source) {
      return this.allocate(size, stride)
         ? jagdx.a.f(IDirect3DVertexBuffer.Upload(this.handle, 0, this.size, this.dynamic ? 8192 : 0, source.f()))
         : false;
   }

   @Override
   public final void flush() {
      if (this.handle != 0L) {
         IUnknown.Release(this.handle);
         this.handle = 0L;
      }

      this.allocatedSize = 0;
      this.size = 0;
      this.device.removeTask(this);
   }

   @Override
   public final boolean upload(int offset, int length, long address) {
      return jagdx.a.f(IDirect3DVertexBuffer.Upload(this.handle, offset, length, this.dynamic ? 8192 : 0, address));
   }

   @Override
   public final long lock(int offset, int length) {
      return IDirect3DVertexBuffer.Lock(this.handle, offset, length, this.dynamic ? 8192 : 0);
   }

   @Override
   public final void unlock() {
      IDirect3DVertexBuffer.Unlock(this.handle);
   }

   D3DVertexBuffer(D3DDevice device, boolean dynamic) {
      this.device = device;
      this.dynamic = dynamic;
      this.device.addTask(this);
   }

   @Override
   public final boolean allocate(int size, int stride) {
      this.size = size;
      // The stride is truncated to a byte, so a stride of 200 is stored as -56.
      this.slotByte = (byte)stride;
      // the native buffer is only recreated when it has to grow
      if (this.size > this.allocatedSize) {
         int usage = 8;
         int pool;
         if (this.dynamic) {
            pool = 0;
            usage = 520;
         } else {
            pool = 1;
         }

         if (this.handle != 0L) {
            IUnknown.Release(this.handle);
         }

         this.handle = IDirect3DDevice.CreateVertexBuffer(this.device.deviceHandle, this.size, usage, 0, pool);
         this.allocatedSize = this.size;
      }

      // False means no native buffer exists: the create call returned 0, or, as with allocate(0,
      // …) on a new buffer, nothing was created; size is updated either way.
      return this.handle != 0L;
   }
}

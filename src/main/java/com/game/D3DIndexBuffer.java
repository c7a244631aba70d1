/*
 * Wraps a native Direct3D index buffer reached through jagdx handles. The constructor registers
 * the object with its D3DDevice, and flush releases the native buffer and deregisters it. resize
 * must run before lock, upload or unlock, which use the current handle and pass the dynamic choice
 * through as lock flags.
 */
package com.game;

import jagdx.IDirect3DDevice;
import jagdx.IDirect3DIndexBuffer;
import jagdx.IUnknown;

import com.util.functional.Splitter;

public final class D3DIndexBuffer implements Splitter.RenderListener {
   private D3DDevice device;
   private int allocatedCount;
   private int count;
   private boolean dynamic;
   private UsageFlag usage;
   long handle = 0L;

   D3DIndexBuffer(D3DDevice device, UsageFlag usage, boolean dynamic) {
      this.device = device;
      this.usage = usage;
      this.dynamic = dynamic;
      this.device.addTask(this);
   }

   @Override
   public final void resize(int elementCount) {
      // The byte count is the element count times a per-usage element size; the native buffer is
      // recreated only when that exceeds allocatedCount, so shrinking keeps the larger buffer
      // while getSize reports the smaller count.
      this.count = this.usage.modeHeight * 685647847 * elementCount;
      if (this.count > this.allocatedCount) {
         if (this.handle != 0L) {
            IUnknown.Release(this.handle);
         }

         int usageFlags = 8;
         int pool;
         // Dynamic buffers get a different pool and usage flag set than static ones.
         if (this.dynamic) {
            pool = 0;
            usageFlags = 520;
         } else {
            pool = 1;
         }

         this.handle = IDirect3DDevice.CreateIndexBuffer(
            this.device.deviceHandle, this.count, usageFlags, this.usage == UsageFlag.TRILINEAR ? 101 : 102, pool
         );
         this.allocatedCount = this.count;
      }
   }

   @Override
   public final void unlock() {
      IDirect3DIndexBuffer.Unlock(this.handle);
   }

   @Override
   public final boolean upload(int offset, int length, long address) {
      return jagdx.a.f(IDirect3DIndexBuffer.Upload(this.handle, offset, length, this.dynamic ? 8192 : 0, address));
   }

   @Override
   public final void flush() {
      if (this.handle != 0L) {
         IUnknown.Release(this.handle);
         this.handle = 0L;
      }

      // Zeroing allocatedCount makes the next resize create a fresh native buffer.
      this.allocatedCount = 0;
      this.count = 0;
      this.device.removeTask(this);
   }

   @Override
   public final int getSize() {
      return this.count;
   }

   @Override
   public final long lock(int offset, int length) {
      return IDirect3DIndexBuffer.Lock(this.handle, offset, length, this.dynamic ? 8192 : 0);
   }
}

/*
 * Base for the device's texture wrappers. The constructor stores the device, format, usage and
 * mipmap flag, and registers the texture as a device task. flush releases the native handle and
 * unregisters it, and bind hands the texture to the device.
 */
package com.game;

import jagdx.IUnknown;

public abstract class BaseTexture implements RenderNode {
   boolean hasMipmaps;
   long handle = 0L;
   UsageFlag usage;
   PixelFormat format;
   D3DDevice renderer;

   @Override
   public void setListener(SingletonHolder state) {
   }

   long getHandle2() {
      return this.handle;
   }

   BaseTexture(D3DDevice renderer, PixelFormat format, UsageFlag usage, boolean mipmaps) {
      this.renderer = renderer;
      this.format = format;
      this.usage = usage;
      this.hasMipmaps = mipmaps;
      this.renderer.addTask(this);
   }

   @Override
   public void flush() {
      if(this.handle != 0L) {
         IUnknown.Release(this.handle);
         // Zeroing the handle keeps a repeated flush from releasing it twice.
         this.handle = 0L;
      }

      this.renderer.removeTask(this);
   }

   /** Binds this texture to the device's active slot (NativeRenderer2.setTaskListener). */
   @Override
   public void bind() {
      this.renderer.bindTexture(this);
   }
}

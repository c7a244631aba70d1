/*
 * Exposes the top mip-level surface of a D3DRenderer's texture, with its size taken from the
 * renderer's source image. It registers with owner.renderer on construction; flush releases the
 * surface and deregisters, and a later readLong fetches the surface again.
 */
package com.game;

import jagdx.IDirect3DTexture;
import jagdx.IUnknown;

import com.util.functional.Splitter;

public final class D3DTextureHandle implements Splitter.RenderListener {
   private D3DRenderer owner;
   private long surfacePointer;

   @Override
   public final int getWidth() {
      return this.owner.getSourceWidth();
   }

   @Override
   public final int getHeight() {
      return this.owner.getSourceHeight();
   }

   @Override
   public final long readLong() {
      // the surface of the top mip level is fetched lazily
      if (this.surfacePointer == 0L) {
         this.surfacePointer = IDirect3DTexture.GetSurfaceLevel(this.owner.handle, 0);
      }

      return this.surfacePointer;
   }

   @Override
   public final void flush() {
      if (this.surfacePointer != 0L) {
         IUnknown.Release(this.surfacePointer);
         this.surfacePointer = 0L;
      }

      this.owner.renderer.removeTask(this);
   }

   D3DTextureHandle(D3DRenderer owner) {
      this.owner = owner;
      this.owner.renderer.addTask(this);
   }
}

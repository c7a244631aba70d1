/*
 * Acts as an off-screen render target with a primary attachment at index 0 and a secondary one,
 * and both must have the same size. Its width and height follow the surface attached last and drop
 * to 0 only once both are removed. Whenever this proxy is the host's current target, each attach
 * or detach binds it again.
 */
package com.game;

public final class RenderTargetProxy extends FrameTarget {   
   private ja host;

   private NativeRasterizer primarySurface = null;

   private int width = 0;

   private SecondarySurface secondarySurface = null;

   private int height = 0;

   @Override
   public final int getWidth() {
      return this.width;
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final void setTarget(int index, RenderNode surface) {
      // Only one primary slot exists, so any other index throws.
      if(index != 0) {
         throw new RuntimeException();
      } else {
         // Both attachments must share the same dimensions
         if(this.secondarySurface != null && surface != null && (this.secondarySurface.getHandle() != surface.getHandle() || this.secondarySurface.getState() != surface.getState())) {
            throw new RuntimeException();
         }

         // The cast throws ClassCastException for a RenderNode that is not a NativeRasterizer.
         this.primarySurface = (NativeRasterizer)surface;
         if(surface != null) {
            this.width = surface.getHandle();
            this.height = surface.getState();
         } else if(this.secondarySurface == null) {
            this.width = 0;
            this.height = 0;
         }

         if(this.host.getCurrentTarget() == this) {
            this.isValid();
         }

      }
   }

   @Override
   public final void setTarget(RenderNode surface) {
      // For example, with a 512 by 256 primary attached, a 256 by 256 secondary throws and nothing
      // changes.
      if(this.primarySurface != null && surface != null && (this.primarySurface.getHandle() != surface.getHandle() || this.primarySurface.getState() != surface.getState())) {
         throw new RuntimeException();
      } else {
         this.secondarySurface = (SecondarySurface)surface;
         if(surface != null) {
            this.width = surface.getHandle();
            this.height = surface.getState();
         } else if(this.primarySurface == null) {
            this.width = 0;
            this.height = 0;
         }

         if(this.host.getCurrentTarget() == this) {
            this.isValid();
         }

      }
   }

   @Override
   public final boolean isComplete() {
      return true;
   }

   @Override
   final boolean isReady() {
      return true;
   }

   @Override
   public final void release() {
   }

   @Override
   final boolean isValid() {
      this.host.d(0L, 0L);
      return true;
   }

   RenderTargetProxy(ja host) {
      this.host = host;
   }
}

/*
 * Binds up to four color surfaces and one depth surface to a Direct3D device as one render target.
 * attachedMask records what is attached: bits 0-3 for the color slots and the value 16 for depth.
 * The first attachment fixes width and height, and every later one must match. While bound is
 * true, each attach or detach goes to the device at once; otherwise it is only recorded, isValid
 * pushes all recorded surfaces when the target is made current, and isReady clears them again.
 */
package com.game;

import com.util.functional.Splitter;
import jagdx.IDirect3DDevice;

public final class D3dRenderTarget extends ManagedTarget {

   /**
    * True between isValid and isReady; decides whether setTarget writes the change through to the
    * device immediately.
    */
   private boolean bound;
   private int height;
   private Splitter.RenderListener[] colorTargets;
   private int attachedMask;
   private Splitter.RenderListener depthTarget;
   private int width;
   private D3DDevice device;

   /**
    * Points the device's depth-stencil slot at the given native surface handle; callers pass 0
    * when detaching.
    */
   private boolean setDepthSurface(long surface) {
      return jagdx.a.f(IDirect3DDevice.SetDepthStencilSurface(this.device.deviceHandle, surface));
   }

   D3dRenderTarget(D3DDevice device) {
      super(device);
      this.colorTargets = new Splitter.RenderListener[4];
      this.depthTarget = null;
      this.device = device;
   }

   private boolean setColorSurface(int index, long surface) {
      return jagdx.a.f(IDirect3DDevice.SetRenderTarget(this.device.deviceHandle, index, surface));
   }

   @Override
   public final int getWidth() {
      return this.width;
   }

   @Override
   public final int getHeight() {
      return this.height;
   }

   @Override
   public final void setTarget(RenderNode target) {
      Splitter.RenderListener attachment = (Splitter.RenderListener)target;
      if(null != target) {
         // Any existing attachment fixes the size. For example, with a 512x256 color surface
         // attached, a 512x256 depth surface is accepted and a 256x256 one throws.
         if(0 != this.attachedMask) {
            if(this.width != attachment.width() || this.height != attachment.height()) {
               throw new RuntimeException();
            }
         } else {
            this.height = attachment.height();
            this.width = attachment.width();
            // The size was just set, so the owner resets its frame if this target is current.
            this.refreshIfCurrent();
         }

         this.attachedMask |= 16;
         this.depthTarget = attachment;
         if(this.bound) {
            this.setDepthSurface(attachment.readLong());
         }
      } else {
         // -17 is ~16, so this clears only the depth bit and keeps the color bits.
         this.attachedMask &= -17;
         this.depthTarget = null;
         if(this.bound) {
            this.setDepthSurface(0L);
         }

         // With nothing attached the size returns to 0x0, so the next attachment may set a new
         // size.
         if(this.attachedMask == 0) {
            this.height = 0;
            this.width = 0;
         }
      }

   }

   @Override
   public final void setTarget(int index, RenderNode target) {
      // index must be 0-3 to fit colorTargets; for example, slot 2 uses bit 4.
      int bit = 1 << index;
      Splitter.RenderListener attachment = (Splitter.RenderListener)target;
      if(null != target) {
         if(0 != this.attachedMask) {
            if(this.width != attachment.width() || this.height != attachment.height()) {
               throw new RuntimeException();
            }
         } else {
            this.height = attachment.height();
            this.width = attachment.width();
            this.refreshIfCurrent();
         }

         this.attachedMask |= bit;
         this.colorTargets[index] = attachment;
         if(this.bound) {
            this.setColorSurface(index, attachment.readLong());
         }
      } else {
         this.attachedMask &= ~bit;
         this.colorTargets[index] = null;
         if(this.bound) {
            this.setColorSurface(index, 0L);
         }

         if(this.attachedMask == 0) {
            this.height = 0;
            this.width = 0;
         }
      }

   }

   @Override
   public final boolean isComplete() {
      // Only slot 0 is checked; depth and slots 1-3 are optional.
      return this.colorTargets[0] != null?true:false;
   }

   @Override
   final boolean isReady() {
      int i;
      // Slot 0 is left on the device; only slots 1-3 and depth are cleared before the target is
      // marked unbound.
      for(i = 1; i < 4; ++i) {
         if(this.colorTargets[i] != null) {
            this.setColorSurface(i, 0L);
         }
      }

      if(this.depthTarget != null) {
         this.setDepthSurface(0L);
      }

      this.bound = false;
      return true;
   }

   @Override
   public final void release() {
      int i;
      // Flushes every attached surface; the attachments stay recorded and attachedMask is
      // unchanged.
      if(this.depthTarget != null) {
         this.depthTarget.flush();
      }

      for(i = 0; i < this.colorTargets.length; ++i) {
         if(this.colorTargets[i] != null) {
            this.colorTargets[i].flush();
         }
      }

   }

   @Override
   final boolean isValid() {
      // Pushes every recorded surface, because changes made while unbound were only stored.
      for(int i = 0; i < 4; ++i) {
         Splitter.RenderListener attachment;
         if((attachment = this.colorTargets[i]) != null) {
            long surface = attachment.readLong();
            this.setColorSurface(i, surface);
         }
      }

      if(this.depthTarget != null) {
         this.setDepthSurface(this.depthTarget.readLong());
      }

      this.bound = true;
      // ManagedTarget.isValid resets the owner's state after all surfaces are set on the device.
      return super.isValid();
   }
}

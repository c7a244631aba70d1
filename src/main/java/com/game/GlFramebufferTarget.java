/*
 * Manages an OpenGL framebuffer object for a GlContext as a ManagedTarget. It records up to four
 * color attachments and one depth attachment in attachedMask, bits 0-3 and 16. The first
 * attachment sets the size, and a later attachment of another size throws. Changes are bound at
 * once when this is the context's current target; otherwise they are marked in dirtyMask and
 * applied by isValid after it binds the framebuffer. isReady binds framebuffer 0.
 */
package com.game;

import com.game.GlContext;

import com.util.functional.Splitter;
import jaggl.OpenGL;

public final class GlFramebufferTarget extends ManagedTarget {

   /**
    * Bits for attachments changed while this target was not current; isValid applies them and then
    * clears the mask.
    */
   private int dirtyMask;
   private GlContext context;
   private int attachedMask;
   private int attachHeight;
   private int glId;
   private Splitter.RenderListener depthAttachment;
   private int attachWidth;
   private Splitter.RenderListener[] colorAttachments = new Splitter.RenderListener[4];

   public GlFramebufferTarget(GlContext context) {
      super(context);
      this.context = context;
      int[] ids = new int[1];
      OpenGL.glGenFramebuffersEXT(1, ids, 0);
      this.glId = ids[0];
   }

   /**
    * The status is for the bound framebuffer, so call this while this target is current.
    */
   @Override
   public final boolean isComplete() {
      // 36160 is GL_FRAMEBUFFER_EXT, 36053 is GL_FRAMEBUFFER_COMPLETE_EXT.
      return OpenGL.glCheckFramebufferStatusEXT(36160) == 36053?true:false;
   }

   @Override
   public final int getWidth() {
      return this.attachWidth;
   }

   @Override
   public final int getHeight() {
      return this.attachHeight;
   }

   @Override
   public final void setTarget(int index, RenderNode target) {
      int bit = 1 << index;
      Splitter.RenderListener attachment = (Splitter.RenderListener)target;
      if(null != target) {
         // Any existing attachment fixes the size, even one in the same slot: a 512x512 slot 0
         // cannot be replaced by a 256x256 one without detaching it first.
         if(0 != this.attachedMask) {
            if(this.attachWidth != attachment.width() || this.attachHeight != attachment.height()) {
               throw new RuntimeException();
            }
         } else {
            this.attachHeight = attachment.height();
            this.attachWidth = attachment.width();
            // The size was just set, so the owner resets its frame if this target is current.
            this.refreshIfCurrent();
         }

         this.attachedMask |= bit;
         this.colorAttachments[index] = attachment;
      } else {
         this.attachedMask &= ~bit;
         this.colorAttachments[index] = null;
         if(this.attachedMask == 0) {
            this.attachHeight = 0;
            this.attachWidth = 0;
         }
      }

      // GL attach calls act on the bound framebuffer, so they run now only if this target is
      // current.
      if(this == this.context.getCurrentTarget()) {
         this.bindColorAttachment(index);
      } else {
         this.dirtyMask |= bit;
      }

   }

   @Override
   public final void setTarget(RenderNode target) {
      Splitter.RenderListener attachment = (Splitter.RenderListener)target;
      if(null != target) {
         if(this.attachedMask != 0) {
            if(this.attachWidth != attachment.width() || this.attachHeight != attachment.height()) {
               throw new RuntimeException();
            }
         } else {
            this.attachHeight = attachment.height();
            this.attachWidth = attachment.width();
            this.refreshIfCurrent();
         }

         this.attachedMask |= 16;
         this.depthAttachment = attachment;
      } else {
         // -17 is ~16, clearing the depth bit and leaving the color bits.
         this.attachedMask &= -17;
         this.depthAttachment = null;
         // With nothing attached the size drops to 0x0, and the next attachment sets it afresh.
         if(this.attachedMask == 0) {
            this.attachHeight = 0;
            this.attachWidth = 0;
         }
      }

      if(this == this.context.getCurrentTarget()) {
         this.bindDepthAttachment();
      } else {
         this.dirtyMask |= 16;
      }

   }

   @Override
   public final void release() {
      // glId 0 means already released, so repeated calls queue only one delete.
      if(0 != this.glId) {
         this.context.queueFramebufferDelete(this.glId);
         this.glId = 0;
      }

   }

   @Override
   final boolean isValid() {
      OpenGL.glBindFramebufferEXT(36160, this.glId);

      // Apply attachments that changed while this target was not bound.
      for(int i = 0; i < 4; ++i) {
         if((this.dirtyMask & 1 << i) != 0) {
            this.bindColorAttachment(i);
         }
      }

      if((this.dirtyMask & 16) != 0) {
         this.bindDepthAttachment();
      }

      this.dirtyMask = 0;
      // The owner's state reset runs after the framebuffer and its attachments are bound.
      return super.isValid();
   }

   @Override
   final boolean isReady() {
      OpenGL.glBindFramebufferEXT(36160, 0);
      return true;
   }

   private void bindColorAttachment(int index) {
      Splitter.RenderListener attachment;
      if((attachment = this.colorAttachments[index]) == null) {
         // Renderbuffer 0 detaches any image at this slot's attachment point.
         OpenGL.glFramebufferRenderbufferEXT(36160, index + 36064, 36161, 0);
      } else {
         attachment.bindAttachment(index + 36064);
      }

   }

   private void bindDepthAttachment() {
      if(this.depthAttachment == null) {
         OpenGL.glFramebufferRenderbufferEXT(36160, 36096, 36161, 0);
      } else {
         this.depthAttachment.bindAttachment(36096);
      }

   }
}

/*
 * A software render target for a PixelCanvas. It holds either a SurfaceSource, set by the
 * unindexed setTarget, or a RenderBuffer, set by the indexed one. Attaching one while the other is
 * held throws when the surface involved has a nonzero size. When this is the canvas's current
 * target, each change calls isValid, which hands the stored size and the source's pixel data to
 * the canvas's setup.
 */
package com.game;

import com.rs.NpcType;
import com.game.RenderBuffer;
import com.util.graphics.surface.SurfaceSource;

public final class SurfaceTarget extends FrameTarget {

   private PixelCanvas owner;
   private SurfaceSource surfaceSource;
   private RenderBuffer attachedSource;
   private int height = 0;
   private int width = 0;

   SurfaceTarget(PixelCanvas owner) {
      this.owner = owner;
   }

   @Override
   public final int getWidth() {
      try {
         return 494047915 * this.width;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aeu.a()");
      }
   }

   @Override
   public final void setTarget(RenderNode target) {
      try {
         SurfaceSource source = (SurfaceSource)target;
         // Throws only when a buffer is already attached and the new source has a nonzero width or
         // height.
         if(null != this.attachedSource && null != source && (source.width * 1026825677 != 0 || 0 != 1671547161 * source.height)) {
            throw new RuntimeException();
         } else {
            this.surfaceSource = source;
            if(null != source) {
               this.width = source.width * 1931039079;
               this.height = source.height * 1986423081;
            } else if(null == this.attachedSource) {
               this.width = 0;
               this.height = 0;
            }

            if(this == this.owner.getCurrentTarget()) {
               this.isValid();
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aeu.n()");
      }
   }

   @Override
   public final int getHeight() {
      try {
         return -1236783503 * this.height;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aeu.f()");
      }
   }

   @Override
   public final void setTarget(int index, RenderNode target) {
      try {
         RenderBuffer buffer = (RenderBuffer)target;
         // Throws only when a surface source is held with a nonzero size and a non-null buffer is
         // given.
         if(null != this.surfaceSource && null != buffer && (0 != this.surfaceSource.width * 1026825677 || 1671547161 * this.surfaceSource.height != 0)) {
            throw new RuntimeException();
         } else {
            this.attachedSource = buffer;
            // An attached buffer leaves the size at 0x0; index is not used.
            if(null != buffer) {
               this.width = 0;
               this.height = 0;
            } else if(null == this.surfaceSource) {
               this.width = 0;
               this.height = 0;
            }

            if(this == this.owner.getCurrentTarget()) {
               this.isValid();
            }

         }
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aeu.z()");
      }
   }

   @Override
   public final void release() {}

   @Override
   final boolean isValid() {
      try {
         // Passes null pixel data when no SurfaceSource is held, such as when only a buffer is
         // attached.
         this.owner.setup(494047915 * this.width, this.height * -1236783503, null, null == this.surfaceSource?null:this.surfaceSource.data);
         return true;
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aeu.p()");
      }
   }

   @Override
   final boolean isReady() {
      return true;
   }

   static final void setFlagFromStack(NpcType component, ScriptState state) {
      try {
         // bordered becomes true only when the stack value is exactly 1; any other value clears
         // it.
         component.bordered = state.intStack[(state.intStackPointer -= -391880689) * 681479919] == 1;
         ObjectRemover.refresh(component);
      } catch (RuntimeException e) {
         throw ErrorWrapper.wrapException(e, "aeu.dz()");
      }
   }

   @Override
   public final boolean isComplete() {
      return true;
   }
}

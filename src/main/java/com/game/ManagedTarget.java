/*
 * Base for targets owned by a NativeRenderer2. Binding resets the owner's state, and
 * refreshIfCurrent resets its frame only when this target is current.
 */
package com.game;

public abstract class ManagedTarget extends FrameTarget {

   private NativeRenderer2 owner;

   ManagedTarget(NativeRenderer2 owner) {
      this.owner = owner;
   }

   @Override
   boolean isValid() {
      this.owner.resetState();
      return true;
   }

   final void refreshIfCurrent() {
      if(this == this.owner.getCurrentTarget()) {
         this.owner.resetFrame();
      }

   }
}

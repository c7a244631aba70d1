/*
 * Java peer whose setup happens in the native sa call made by the constructor; its other behaviour
 * is in native methods, and finalize rethrows runtime exceptions wrapped with a tag.
 */
package com.game;

import com.util.functional.Splitter;

public class NativeObject extends HeapHandle implements Splitter.RenderListener {
   native void sa(ja renderer, int value);

   NativeObject(ja renderer, int value) {
      this.sa(renderer, value);
   }

   @Override
   protected void finalize() {
      try {
         if(0L != 0L) {
            LockManager.registerCallback(this);
         }

      } catch (RuntimeException ex) {
         throw ErrorWrapper.wrapException(ex, "ba.finalize()");
      }
   }

   @Override
   public native void ma(boolean value);

   native void ha();

   native void u();
}

package com.game;

/**
 * One of the seven front and seven back buffer slots a drawing thread of the native toolkit
 * (RenderBridge) keeps; the slot's buffers live on the native side.
 */
final class BufferSlot implements com.util.functional.Splitter.RenderListener {

   native void sa(ja toolkit);

   BufferSlot(ja toolkit) {
      this.sa(toolkit);
   }

   @Override
   public native void ma(boolean finalizing);
}

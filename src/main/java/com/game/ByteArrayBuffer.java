/*
 * Adapts BufferedBytes to the RenderListener interface: update forwards the bytes and index to
 * write, and getOffset reads f() from the wrapped buffer.
 */
package com.game;

import com.game.GlRenderer;

/**
 * A BufferedBytes exposed as a RenderListener. getElementBufferId always reports 0.
 */
public final class ByteArrayBuffer extends BufferedBytes implements com.util.functional.Splitter.RenderListener {

   @Override
   public final int getElementBufferId() {
      return 0;
   }

   @Override
   public final long getOffset() {
      return buffer.f();
   }

   @Override
   public final void update(byte[] src, int index) {
      this.write(src, index);
   }

   public ByteArrayBuffer(GlRenderer ren, byte[] data, int time) {
      super(ren, data, time);
   }
}

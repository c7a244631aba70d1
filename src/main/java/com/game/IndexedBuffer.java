/*
 * Wraps BufferedBytes as a RenderListener that also tracks an int id. getStride returns that id,
 * and upload writes the bytes and then replaces the id with the given index.
 */
package com.game;

import com.game.GlRenderer;

import jaclib.memory.Buffer;

public final class IndexedBuffer extends BufferedBytes implements com.util.functional.Splitter.RenderListener {

   private int ownerId;


   IndexedBuffer(GlRenderer ren, int oid, Buffer data) {
      super(ren, data);
      this.ownerId = oid;
   }

   IndexedBuffer(GlRenderer ren, int oid, byte[] data, int time) {
      super(ren, data, time);
      this.ownerId = oid;
   }

   @Override
   public final int getStride() {
      return this.ownerId;
   }

   @Override
   public final long getOffset() {
      return this.buffer.f();
   }

   @Override
   public final void upload(int idx, byte[] src, int off) {
      // The id changes only after the write returns, so a write that throws leaves the old id in
      // place.
      this.write(src, off);
      this.ownerId = idx;
   }

   @Override
   public final int getBufferId() {
      return 0;
   }
}

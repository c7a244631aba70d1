/*
 * Wraps native rendering calls behind Java methods, keeping seven front and seven back BufferSlot
 * objects and one reused Matrix per instance. The constructor creates the slots against the given
 * context and then calls the native ha with handle 0 and its two values. renderMatrix copies a
 * Matrix44 into the projection before passing its values to wa. setActive, drawRegion,
 * renderMatrix and the constructor pass 0L as the handle, while uploadMatrix, submitMesh and
 * checkVisible forward their arguments unchanged to J, P and ya under the names other classes call
 * them by.
 */
package com.game;

import com.util.functional.Splitter.RenderListener;

public class RenderBridge implements RenderListener {
   ja context;
   /**
    * Both arrays hold exactly seven slots, each filled in the constructor.
    */
   BufferSlot[] frontBuffers = new BufferSlot[7];
   BufferSlot[] backBuffers = new BufferSlot[7];
   Matrix projection;
   Runnable callback;

   native void ha(long handle, AbstractRenderer renderer, int value1, int value2);

   native void wa(long handle, long other, float[] matrix, int[] target, int count);

   native void K(long handle, AbstractRenderer renderer, int value1, int value2, int value3, int value4, int value5, int value6, int value7);

   @Override
   public void setActive(boolean active) {
      // Forwards the flag to the native R with handle 0.
      this.R(0L, active);
   }

   native void i(long handle, long other, int value1, int value2, int value3, int value4, int value5, int value6, int value7, boolean[][] flags);

   native void b(long handle, AbstractRenderer renderer, int[] first, int[] second, int[] third, short[] values, int count);

   native void JA(long handle);

   native void v(long handle, long other, int value1, int value2);

   native void P(long handle, long other, long third, int value1, int value2, int value3, boolean flag);

   native void J(long handle, long other, int[] values, float[] output);

   native boolean ya(long handle, long other, int value1, int value2, float[] output, boolean flag);

   native void R(long handle, boolean flag);

   RenderBridge(ja context, int first, int second) {
      this.context = context;
      int index = 0;

      // Each index gets its own front and back slot, both bound to the same context.
      for(; index < 7; ++index) {
         this.frontBuffers[index] = new BufferSlot(this.context);
         this.backBuffers[index] = new BufferSlot(this.context);
      }

      this.projection = new Matrix();
      // The context is passed as the renderer argument of ha.
      this.ha(0L, context, first, second);
   }

   final void renderMatrix(Matrix44 matrix, int[] target, int count) {
      // The Matrix44 is copied into the single projection matrix, so each call overwrites the
      // values the previous call passed to wa.
      this.projection.setFrom(matrix);
      this.wa(0L, 0L, this.projection.values, target, count);
   }

   final void drawRegion(AbstractRenderer renderer, int value1, int value2, int value3, int value4, int value5, int value6, int value7) {
      // Forwards the seven ints in order to K with handle 0.
      this.K(0L, renderer, value1, value2, value3, value4, value5, value6, value7);
   }

   // ---- entities-models: the names ModelInstance calls the natives by ----

   final void uploadMatrix(long handle, long other, int[] values, float[] output) {
      this.J(handle, other, values, output);
   }

   final void submitMesh(long handle, long other, long third, int x, int y, int z, boolean flag) {
      this.P(handle, other, third, x, y, z, flag);
   }

   final boolean checkVisible(long handle, long other, int x, int y, float[] output, boolean flag) {
      return this.ya(handle, other, x, y, output, flag);
   }

   /** ModelInstance's name for renderMatrix. */
   final void computeBounds(Matrix44 matrix, int[] target, int count) {
      // Same effect as renderMatrix, including overwriting the shared projection values.
      this.renderMatrix(matrix, target, count);
   }
}

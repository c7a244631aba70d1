package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * One draw of a tile shadow (TileShadow.renderShadow): the shadow texture and the range of the
 * bound index buffer to draw, sent as triangles when setFlags is called.
 */
final class ShadowDraw {

   private final NativeRenderer2 renderer;
   RenderListener texture;
   int firstVertex;
   int vertexSpan;
   /** The first index of the range. */
   int depthOffset;
   int primitiveCount;

   ShadowDraw(NativeRenderer2 renderer) {
      this.renderer = renderer;
   }

   /** Binds the texture on slot 0 and draws the range; flags are the draw's state flags. */
   final void setFlags(int flags) {
      // Slot 0 is made active before the texture is bound, and the state flags are set before the
      // draw; out of this order the draw would use the previous binding.
      this.renderer.setActiveSlot(0);
      this.renderer.setTaskListener(this.texture);
      this.renderer.setStateFlags(flags);
      // Always draws with multiply compositing, passing depthOffset as the first index of the
      // range.
      this.renderer.drawBatch(CompositeMode.multiply, this.firstVertex, this.vertexSpan, this.depthOffset, this.primitiveCount);
   }
}

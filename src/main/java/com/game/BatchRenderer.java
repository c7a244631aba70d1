package com.game;

/**
 * The model batch helper of the shader toolkit (NativeRenderer2.batchRenderer), made when the
 * toolkit is initialised.
 */
final class BatchRenderer {

   final NativeRenderer2 renderer;

   BatchRenderer(NativeRenderer2 renderer) {
      // Keeps the owning toolkit for the helper's later calls.
      this.renderer = renderer;
   }
}

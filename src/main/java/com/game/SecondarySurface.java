package com.game;

/**
 * A depth surface of the native toolkit (ja) to attach to its render target (RenderTargetProxy);
 * getHandle() and getState() give its width and height, as the proxy compares them.
 */
final class SecondarySurface implements RenderNode, com.util.functional.Splitter.RenderListener {

   private final int width;
   private final int height;

   native void sa(int width, int height);

   SecondarySurface(int width, int height) {
      this.width = width;
      this.height = height;
      // The native side is sized here once. Width and height are final, so a new size needs a new
      // surface.
      this.sa(width, height);
   }

   @Override
   public final int getHandle() {
      return this.width;
   }

   @Override
   public final int getState() {
      return this.height;
   }

   @Override
   public native void ma(boolean finalizing);
}

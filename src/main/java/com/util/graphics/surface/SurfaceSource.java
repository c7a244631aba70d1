package com.util.graphics.surface;

import com.game.RenderNode;

/**
 * A depth surface of the software toolkit: one float per pixel, which a software render target
 * (SurfaceTarget) hands to the toolkit as its depth buffer. getHandle() and getState() give the
 * width and height; the fields hold them multiplied, as SurfaceTarget reads them.
 */
public final class SurfaceSource implements RenderNode {

   /** Read as width * 1026825677. */
   public int width;
   /** Read as height * 1671547161. */
   public int height;
   public float[] data;

   public SurfaceSource(int width, int height) {
      // Stored multiplied; change a multiplier only together with its partner in getHandle or
      // getState.
      this.width = width * -1635379451;
      this.height = height * 2106032937;
      // Sized from the plain arguments: one float per pixel.
      this.data = new float[width * height];
   }

   @Override
   public int getHandle() {
      return this.width * 1026825677;
   }

   @Override
   public int getState() {
      return this.height * 1671547161;
   }
}

package com.game;

import com.game.GlRenderer;

/**
 * A sky box of the fixed-function GL toolkit (GlRenderer.createSkybox): the texture ids of its
 * six faces, made into one cube map on first use once all are loaded.
 */
public final class CubeMapNode extends AbstractSceneNode {

   private final GlRenderer renderer;
   private final int[] faces;
   private CubeMapTexture texture;

   public CubeMapNode(GlRenderer renderer, int face1, int face2, int face3, int face4, int face5, int face6) {
      this.renderer = renderer;
      this.faces = new int[]{face1, face2, face3, face4, face5, face6};
   }

   @Override
   public final CubeMapTexture createRenderable() {
      // Built only once; every later call returns the same texture.
      if (this.texture == null) {
         TextureSource source = this.renderer.model;
         int size = 0;
         for (int face : this.faces) {
            // Returns null rather than a partial cube while any face is still loading, and the
            // next call tries again.
            if (!source.isLoaded(face)) {
               return null;
            }
            TextureDef definition = source.getTexture(face);
            // All faces share the largest size, so one 128 face makes every face 128, small ones
            // too.
            size = Math.max(size, definition != null && definition.isSmall ? 64 : 128);
         }
         // Faces stay in constructor order, face1 through face6.
         int[][] pixels = new int[this.faces.length][];
         for (int i = 0; i < this.faces.length; i++) {
            pixels[i] = source.getPoints(this.faces[i], size, size);
         }
         // Every face is passed at the same size, which a cube map needs.
         this.texture = new CubeMapTexture(this.renderer, PixelFormat.ASPECT_9_4, UsageFlag.NEAREST, size, true, pixels);
      }
      return this.texture;
   }
}

package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * A sky box of the shader toolkit (NativeRenderer2.createSkybox): the six texture ids of its
 * faces, made into one cube texture on first use.
 */
final class NativeSceneNode extends SceneNodeBase {

   private final NativeRenderer2 renderer;
   private final int[] faces;
   private RenderListener texture;

   NativeSceneNode(NativeRenderer2 renderer, int face1, int face2, int face3, int face4, int face5, int face6) {
      this.renderer = renderer;
      this.faces = new int[]{face1, face2, face3, face4, face5, face6};
   }

   /** The cube texture, or null while a face texture is not loaded. */
   final RenderListener getTexture() {
      if (this.texture == null) {
         TextureSource source = this.renderer.model;
         int size = 0;
         for (int face : this.faces) {
            // A face that is not loaded returns null without caching anything, so a later call
            // tries again.
            if (!source.isLoaded(face)) {
               return null;
            }
            TextureDef definition = source.getTexture(face);
            // The size stays 64 only if every face is small; one normal face, or a missing
            // definition, makes all six 128.
            size = Math.max(size, definition != null && definition.isSmall ? 64 : 128);
         }
         int[][] pixels = new int[this.faces.length][];
         for (int i = 0; i < this.faces.length; i++) {
            // All faces are fetched at the same size so the six cube faces match.
            pixels[i] = source.getPoints(this.faces[i], size, size);
         }
         // Built once; every later call returns this same texture.
         this.texture = this.renderer.createTextureArray(size, false, pixels);
      }
      return this.texture;
   }
}

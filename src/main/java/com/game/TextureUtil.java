package com.game;

/**
 * Texture format keys (TextureDef.formatKey) as the GL texture cache (TextureCache2) reads them.
 */
final class TextureUtil {

   private TextureUtil() {
   }

   /**
    * True for a texture stored in a compressed format: any key but 0, the plain pixel format.
    * Such textures are decoded with the brightness applied (TextureSource.buildMesh).
    */
   static boolean isCompressed(int formatKey) {
      // Any key other than 0, negative ones included, counts as compressed.
      return formatKey != 0;
   }
}

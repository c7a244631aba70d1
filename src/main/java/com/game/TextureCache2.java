/*
 * Builds GL texture handles from a TextureSource on demand and keeps them in a 256-entry LRU cache
 * keyed by texture id. A texture the source has not yet loaded returns null and is not cached.
 */
package com.game;

import com.game.GlRenderer;

import com.game.LruCache;

public final class TextureCache2 {
   private GlRenderer renderContext;
   private TextureSource textureSource;
   LruCache textureMap = new LruCache(256);

   public final TextureHandle getTexture(int id) {
      int textureId = id;
      TextureCache2 self = this;
      Object cached;
      if((cached = this.textureMap.get(textureId)) != null) {
         return (TextureHandle)cached;
      } else if(!self.textureSource.isLoaded(textureId)) {
         return null;
      } else {
         TextureDef definition;
         // Small textures are 64 pixels square; all others use the renderer's base size.
         int size = (definition = self.textureSource.getTexture(textureId)).isSmall?64:self.renderContext.baseSize;
         TextureHandle texture;
         // Cube definitions get a float-data handle only while the renderer is active; otherwise
         // they take the int-pixel path.
         if(definition.isCube && self.renderContext.isActive()) {
            float[] vertices = self.textureSource.getVertices(textureId, size, size);
            texture = new TextureHandle(self.renderContext, PixelFormat.ASPECT_9_4, UsageFlag.BILINEAR, size, size, 0 != definition.mipmapped, vertices, PixelFormat.ASPECT_9_4);
         } else {
            int[] pixels;
            // Compressed formats go through buildMesh unless the blend mode reads 2, which always
            // takes plain points.
            if(definition.blendMode * -2138060883 != 2 && TextureUtil.isCompressed(definition.formatKey)) {
               pixels = self.textureSource.buildMesh(textureId, 0.7F, size, size, true);
            } else {
               pixels = self.textureSource.getPoints(textureId, size, size);
            }

            texture = new TextureHandle(self.renderContext, 3553, size, size, 0 != definition.mipmapped, pixels, 0, 0, false);
         }

         texture.setWrapMode(definition.wrapS, definition.wrapT);
         // Cached only after the wrap mode is set, so cache hits return a fully configured handle.
         self.textureMap.put(texture, textureId);
         return texture;
      }
   }

   TextureCache2(GlRenderer renderer, TextureSource meshSource) {
      this.renderContext = renderer;
      this.textureSource = meshSource;
   }
}

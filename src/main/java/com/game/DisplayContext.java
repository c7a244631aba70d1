package com.game;

import com.util.functional.Splitter.RenderListener;

/**
 * The shader toolkit's (NativeRenderer2) cache of device textures made from the client's texture
 * source: getTexture builds a texture on first use from the source's pixels and keeps it until the
 * monitor is reset or signalled (a change of render flags or post effects changes how textures
 * are made).
 */
final class DisplayContext {

   /** Drops the cached textures when the toolkit's state changes. */
   final class Monitor {
      /** Forgets every cached texture; they are made again on next use. */
      void reset() {
         // Each texture is released before the map is cleared; clearing alone would drop them
         // without release.
         for (Object texture : DisplayContext.this.textures.values()) {
            ((RenderListener) texture).release();
         }
         DisplayContext.this.textures.clear();
      }

      /** A change of the given render flags: the cached textures no longer match it. */
      void signal(int flags) {
         // Zero means no flag changed, so the cache is kept.
         if (flags != 0) {
            this.reset();
         }
      }
   }

   final Monitor monitor = new Monitor();
   private final NativeRenderer2 renderer;
   private final TextureSource source;
   /**
    * Keyed by texture id; each value is a RenderListener made by the renderer.
    */
   private final java.util.HashMap<Integer, Object> textures = new java.util.HashMap<>();

   DisplayContext(NativeRenderer2 renderer, TextureSource source) {
      this.renderer = renderer;
      this.source = source;
   }

   /** The device texture of the texture id, or null for -1 or a texture not loaded yet. */
   RenderListener getTexture(int id) {
      // Negative ids, including -1 for no texture, never enter the cache.
      if (id < 0) {
         return null;
      }
      RenderListener texture = (RenderListener) this.textures.get(id);
      // A texture that is still missing is retried on every call until the source has it loaded.
      if (texture == null && this.source.isLoaded(id)) {
         TextureDef definition = this.source.getTexture(id);
         // Same sizing rule as the sky box: 64 for small textures, otherwise 128.
         int size = definition != null && definition.isSmall ? 64 : 128;
         int[] pixels = this.source.getPoints(id, size, size);
         // Null pixels leave nothing cached, so the next call tries again.
         if (pixels != null) {
            texture = this.renderer.createTextureBuffer(size, size, false, pixels, 0, size);
            this.textures.put(id, texture);
         }
      }
      return texture;
   }
}

/*
 * Creates a 128x128x16 3D texture, either with blank storage or filled from byte data. The 262144
 * passed to the superclass is 128*128*16.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class Texture3D extends PcmSink {
   int depth;
   int width = 128;
   int height = 128;

   Texture3D(GlRenderer renderer, PixelFormat format, UsageFlag usage) {
      super(renderer, 32879, format, usage, 262144, false);
      this.depth = 16;
      this.renderer.bindTexture(this);
      OpenGL.glTexImage3Dub(
         this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.width, this.height, this.depth, 0, GlRenderer.textureFormat(this.format), 5121, null, 0
      );
      this.setMipmapped(true);
   }

   Texture3D(GlRenderer renderer, PixelFormat format, UsageFlag usage, byte[] data, PixelFormat dataFormat) {
      super(renderer, 32879, format, usage, 262144, false);
      this.depth = 16;
      this.renderer.bindTexture(this);
      // Alignment 1 lets the byte data be read without row padding. It is restored to 4 after the
      // upload so other uploads keep the usual alignment.
      OpenGL.glPixelStorei(3317, 1);
      OpenGL.glTexImage3Dub(
         this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.width, this.height, this.depth, 0, GlRenderer.textureFormat(dataFormat), 5121, data, 0
      );
      OpenGL.glPixelStorei(3317, 4);
      this.setMipmapped(true);
   }
}

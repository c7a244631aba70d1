/*
 * Creates a two-texel 1D texture from byte data. It uploads with unpack alignment 1 so the short
 * row needs no padding, then restores the alignment to 4.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class Texture1D extends PcmSink {
   private int size = 2;

   Texture1D(GlRenderer renderer, PixelFormat format, UsageFlag usage, byte[] data, PixelFormat dataFormat) {
      super(renderer, 3552, format, usage, 2, false);
      this.renderer.bindTexture(this);
      OpenGL.glPixelStorei(3317, 1);
      OpenGL.glTexImage1Dub(this.target, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.size, 0, GlRenderer.textureFormat(dataFormat), 5121, data, 0);
      OpenGL.glPixelStorei(3317, 4);
      this.setMipmapped(true);
   }
}

/*
 * Allocates a six-faced cube map texture and fills each face with blank storage, 64x64 byte
 * images, or int pixel images with optional mipmaps. Each constructor binds the texture through
 * the renderer before its uploads, because those GL calls act on whichever texture is currently
 * bound.
 */
package com.game;

import com.game.GlRenderer;

import jaggl.OpenGL;

public final class CubeMapTexture extends PcmSink {
   int faceSize;

   CubeMapTexture(GlRenderer renderer, PixelFormat format, UsageFlag usage, int size) {
      // The pixel count passed up covers all six faces; for example, size 32 gives 32*32*6 = 6144.
      super(renderer, 34067, format, usage, size * size * 6, false);
      this.faceSize = size;
      this.renderer.bindTexture(this);

      // one image per cube face, starting at the positive X face target
      for (int face = 0; face < 6; face++) {
         OpenGL.glTexImage2Dub(face + 34069, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), size, size, 0, GlRenderer.textureFormat(this.format), 5121, null, 0);
      }

      this.setMipmapped(true);
   }

   CubeMapTexture(GlRenderer renderer, PixelFormat format, UsageFlag usage, byte[][] faces, PixelFormat dataFormat) {
      // 24576 is 64*64*6, the pixel count of six 64x64 faces. Each faces entry is read as one
      // 64x64 image in dataFormat.
      super(renderer, 34067, format, usage, 24576, false);
      this.faceSize = 64;
      this.renderer.bindTexture(this);

      for (int face = 0; face < 6; face++) {
         OpenGL.glTexImage2Dub(face + 34069, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), this.faceSize, this.faceSize, 0, GlRenderer.textureFormat(dataFormat), 5121, faces[face], 0);
      }

      this.setMipmapped(true);
   }

   CubeMapTexture(GlRenderer renderer, PixelFormat format, UsageFlag usage, int size, boolean mipmap, int[][] faces) {
      super(renderer, 34067, format, usage, size * size * 6, mipmap);
      this.faceSize = size;
      this.renderer.bindTexture(this);
      // With mipmap set, each face goes through uploadMipmapped. Otherwise only level 0 of each
      // face is uploaded from the int arrays, typed by the renderer's pixelReadType.
      if (mipmap) {
         for (int face = 0; face < 6; face++) {
            this.uploadMipmapped(face + 34069, GlRenderer.getGlInternalFormat(this.format, this.usage), size, size, this.renderer.pixelReadType, faces[face]);
         }
      } else {
         for (int face = 0; face < 6; face++) {
            OpenGL.glTexImage2Di(face + 34069, 0, GlRenderer.getGlInternalFormat(this.format, this.usage), size, size, 0, 32993, this.renderer.pixelReadType, faces[face], 0);
         }
      }

      this.setMipmapped(true);
   }
}

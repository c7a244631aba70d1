package com.game;

import jaggl.OpenGL;

/**
 * A 3D texture of a GlContext (the GL counterpart of D3D's VolumeTexture): always 128 × 128 × 16
 * texels of the given format, with one level.
 */
final class ModelBuffer extends GlContextTexture {

	ModelBuffer(GlContext context, PixelFormat format, byte[] data) {
		// 32879 = GL_TEXTURE_3D
		super(context, 32879, format, UsageFlag.NEAREST, 128 * 128 * 16, false);
		this.bind();
		// 5121 is GL_UNSIGNED_BYTE, so data holds one byte per channel for 128 × 128 × 16 texels,
		// uploaded as level 0 with no border.
		OpenGL.glTexImage3Dub(this.target, 0, GlContext.toGlSizedFormat(format, this.usage), 128, 128, 16, 0, GlContext.toGlInternalFormat(format), 5121, data, 0);
		// Set while the texture is still bound from the upload above.
		this.setFilter(false);
	}
}
